/*
 * Collects a hazard report (floor, description, a type, building and handling department chosen on
 * other screens, a check switch and one photo), checks it and uploads it. Chooser screens report
 * back through onActivityResult by request code. That code stores the returned ids, and stores the
 * photo both as a preview Bitmap and as a Base64 string. The OK button checks each field in a
 * fixed order and calls submitReport. Its Handler parses the server reply and closes the screen on
 * success. The app's external DCIM files directory is deleted when the activity is destroyed.
 */
package com.talravia.safety.ui.yhxg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.photopicker.PickPhotoActivity;
import com.talravia.photopicker.PickerOptions;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.ui.OrganActivity;
import com.talravia.safety.ui.TypeActivity;
import com.talravia.safety.ui.UnitActivity;
import com.talravia.safety.widget.SwitchButton;

import app.presenter.AuditPresenter;
import app.util.ImageUtils;
import app.util.FileUtil;
import app.util.JsonUtil;
import app.util.BitmapLoader;
import app.util.UserRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class AqyhsbActivity extends BaseActivity implements AuditPresenter.AuditView {
    View btnOk;
    View btnCancel;
    EditText etLevel;
    ImageView imgSelect;
    EditText etFloor;
    TextView tvSize;
    EditText etType;
    EditText etOrgan;
    SwitchButton cbCheck;
    private AuditPresenter photoHelper;
    View llBottom;
    EditText addContent;

    private ProgressDialog progressDialog = null;
    private Bitmap photoBitmap = null;
    /**
     * An empty string means no usable photo yet. The OK button will not submit until a chosen
     * image has been loaded and encoded into this field.
     */
    private String photoBase64 = "";
    /**
     * typeId, unitId and organId hold the ids returned by TypeActivity, UnitActivity and
     * OrganActivity. Each stays empty until its chooser returns RESULT_OK, which is what the OK
     * button checks.
     */
    private String typeId = "";
    private String unitId = "";
    private String organId = "";
    /**
     * Limit for the description; the counter shows maxLength minus the current length, so 150
     * typed characters show 50.
     */
    private int maxLength = 200;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqyhsb;
    }

    @Override
    protected void afterViewsInit() {
        // Keeps the soft keyboard closed when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        photoHelper = new AuditPresenter(this);
        photoHelper.setListener(this);
        titleView.setText("隐患故障上报");
        rightMenu.setText("拍照");
        rightMenu.setVisibility(View.VISIBLE);
        initViews();
        setListeners();
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // The bottom button bar is hidden only while the keyboard is taller than 300 pixels. A
        // reported height of 250 keeps it visible, and the isShow flag is not consulted.
        if (keyboardHeight > 300) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerOptions.PickerOptionsBuilder builder = new PickerOptions.PickerOptionsBuilder();
                builder.setMultiSelect(false);
                // Both this button and imgSelect open the single-image chooser with request code
                // 1, which onActivityResult turns into the preview and Base64 string.
                PickPhotoActivity.start(AqyhsbActivity.this, builder.build(), 1);
            }
        });
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerOptions.PickerOptionsBuilder builder = new PickerOptions.PickerOptionsBuilder();
                builder.setMultiSelect(false);
                PickPhotoActivity.start(AqyhsbActivity.this, builder.build(), 1);
            }
        });
        etType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 9, 10 and 11 tell onActivityResult which id field and which text
                // box receive the chooser's SELECT_ID and SELECT_NAME.
                startActivityForResult(new Intent(AqyhsbActivity.this, TypeActivity.class), 9);
            }
        });
        etLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AqyhsbActivity.this, UnitActivity.class), 10);
            }
        });
        etOrgan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AqyhsbActivity.this, OrganActivity.class), 11);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in a fixed order: floor, type, building, description,
                // department, then photo. Only the first missing one is reported before returning.
                String qy = etFloor.getText().toString();
                if (qy.equals("")) {
                    Toast.makeText(AqyhsbActivity.this, "请输入楼层信息！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (typeId.equals("")) {
                    Toast.makeText(AqyhsbActivity.this, "请选择类别！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (unitId.equals("")) {
                    Toast.makeText(AqyhsbActivity.this, "请选择楼栋！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String desStr = addContent.getText().toString();
                if (desStr.equals("")) {
                    Toast.makeText(AqyhsbActivity.this, "请输入隐患信息！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (organId.equals("")) {
                    Toast.makeText(AqyhsbActivity.this, "请选择处理部门！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (photoBase64.equals("")) {
                    Toast.makeText(AqyhsbActivity.this, "请拍摄隐患信息！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when every required field is non-empty, including the encoded
                // photo.
                submitReport(desStr, qy);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    void submitReport(String desStr, String qy) {
        // The dialog cannot be cancelled, so it stays up until the handler gets a message and
        // dismisses it.
        showProgress(true);
        // 处理UI消息
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a message with what 1 and a non-null obj is parsed. Any other message still
                // reaches showProgress(false), so the dialog always closes.
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            // A "code" of "1" counts as success. A missing code makes get return
                            // null, the equals call then throws, and the catch shows the generic
                            // failure toast.
                            if (map.get("code").equals("1")) {
                                Toast.makeText(AqyhsbActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                                // The photo string and description are cleared before the screen
                                // closes.
                                photoBase64 = "";
                                addContent.setText("");
                                finish();
                            } else {
                                Toast.makeText(AqyhsbActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(AqyhsbActivity.this, "上报隐患信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                showProgress(false);
            }
        };
        // The switch is sent as "1" when on and "0" when off.
        String checkVal = cbCheck.isChecked() ? "1" : "0";
        UserRequest.uploadDanger(desStr, qy, unitId, photoBase64, organId, typeId, checkVal, handler);

    }


    protected void initViews() {
        llBottom = this.findViewById(R.id.ll_bottom);
        addContent = this.findViewById(R.id.add_content);
        tvSize = this.findViewById(R.id.tv_size);
        etFloor = this.findViewById(R.id.et_lc);
        etLevel = this.findViewById(R.id.et_ld);
        etOrgan = this.findViewById(R.id.et_organ);
        etType = this.findViewById(R.id.et_type);
        imgSelect = this.findViewById(R.id.img_select);
        btnOk = this.findViewById(R.id.btn_ok);
        btnCancel = this.findViewById(R.id.btn_cancel);
        addContent.addTextChangedListener(new TextWatcher() {


            private CharSequence temp;
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked example: with maxLength 200 and 195 characters, the counter shows 5;
                // going over the limit makes it negative until the trim below runs.
                int num = maxLength - s.length();
                tvSize.setText("" + num);

                editStart = addContent.getSelectionStart();
                editEnd = addContent.getSelectionEnd();

                // When the text passes maxLength, the character just before the cursor is deleted.
                // Typing a 201st character at the end deletes the range 200 to 201, which removes
                // the character just typed.
                if (temp.length() > maxLength) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    addContent.setText(s);
                    addContent.setSelection(tempSelection);
                }

            }
        });
        cbCheck = this.findViewById(R.id.cb_check);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上报中，请稍后...");
        // Not cancellable, so a back press cannot dismiss it while the upload is waiting.
        progressDialog.setCancelable(false);
    }

    void showProgress(Boolean flag) {
        if (flag) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // -1 is Activity.RESULT_OK; cancelled choosers leave every field as it was.
            if (resultCode == -1) {
                ArrayList<String> list = data.getStringArrayListExtra("result");
                // A null or empty result list leaves the current photo untouched.
                if (list == null || list.size() == 0) {
                    return;
                }
                try {
                    // On a load or encode failure a toast is shown and the current preview and
                    // photoBase64 are both kept, so they stay in step.
                    Bitmap bitmap = BitmapLoader.loadBitmap(list.get(0));
                    if (bitmap != null) {
                        // The image is encoded before either field is assigned, so a failed encode
                        // leaves the old preview and the old Base64 string in place together.
                        String base64 = ImageUtils.toBase64(bitmap);
                        photoBitmap = bitmap;
                        photoBase64 = base64;
                        BitmapDrawable drawable = new BitmapDrawable(photoBitmap);
                        imgSelect.setImageDrawable(drawable);
                    } else {
                        Toast.makeText(AqyhsbActivity.this, "图片加载失败，请重新选择！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(AqyhsbActivity.this, "图片加载失败，请重新选择！", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 9) {
            if (resultCode == -1) {
                String name = data.getStringExtra("SELECT_NAME");
                typeId = data.getStringExtra("SELECT_ID");
                etType.setText(name);
            }
        }
        if (requestCode == 10) {
            if (resultCode == -1) {
                String name = data.getStringExtra("SELECT_NAME");
                unitId = data.getStringExtra("SELECT_ID");
                etLevel.setText(name);
            }
        }
        if (requestCode == 11) {
            if (resultCode == -1) {
                String name = data.getStringExtra("SELECT_NAME");
                organId = data.getStringExtra("SELECT_ID");
                etOrgan.setText(name);
            }
        }
        // This branch loads the image at IMG_PATH and sets the preview from it even when loading
        // returns null. The Base64 string is updated only for a non-null bitmap, and the file is
        // deleted afterwards. Exceptions here are only logged.
        if (requestCode == 0) {
            if (resultCode == -1) {
                try {
                    String path = data.getStringExtra("IMG_PATH");
                    photoBitmap = BitmapLoader.loadBitmap(path);
                    BitmapDrawable drawable = new BitmapDrawable(photoBitmap);
                    imgSelect.setImageDrawable(drawable);
                    if (photoBitmap != null) {
                        photoBase64 = ImageUtils.toBase64(photoBitmap);
                    }
                    FileUtil.deleteFile(path);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The superclass gets the result after all of this activity's branches have run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The whole DCIM directory under the app's external files area is deleted once the
        // activity is torn down.
        FileUtil.deleteDir(new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()));
    }
}
