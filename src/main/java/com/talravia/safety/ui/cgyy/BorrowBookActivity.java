/*
 * Lets the user fill in a book-borrow form (book name, book number, place, photo) and posts it to
 * the server. afterViewsInit sets up the title bar, creates and attaches the presenter, then binds
 * views before listeners, because the listeners are set on the fields that bindViews assigns. A
 * photo picked through PickPhotoActivity comes back in onActivityResult, which loads the bitmap,
 * previews it and keeps its Base64 text in photoData; the OK button refuses to submit while
 * photoData is empty. submitBorrow shows a non-cancelable progress dialog, and a Handler takes the
 * HTTP reply, shows a toast with the outcome, finishes the screen when the reply's code is "1",
 * and always closes the dialog.
 */
package com.talravia.safety.ui.cgyy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.photopicker.PickPhotoActivity;
import com.talravia.photopicker.PickerOptions;
import com.talravia.safety.common.BaseActivity;

import app.presenter.AuditPresenter;
import app.util.ImageUtils;
import app.util.FileUtil;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.BitmapLoader;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.Map;

public class BorrowBookActivity extends BaseActivity implements AuditPresenter.AuditView {

    private AuditPresenter presenter;
    private ProgressDialog progressDialog = null;
    private Bitmap photoBitmap = null;
    /**
     * Base64 text of the chosen photo; an empty string means no photo yet, which the OK handler
     * treats as missing, and it is reset to empty after a successful borrow.
     */
    private String photoData = "";
    /**
     * Fixed choices for the place dialog; the tapped entry is copied into addressInput by its
     * index.
     */
    private String[] addressOptions = {"FAB咖啡厅", "模组", "测试中心", "B2" };

    View bottomLayout;
    View addressButton;

    EditText nameInput;
    EditText numberInput;
    EditText addressInput;
    ImageView photoImage;
    Button okButton;
    Button cancelButton;

    private void bindListeners() {
        // The title-bar image and the photo preview both open the picker with the camera off and
        // request code 1, so both results arrive in the requestCode == 1 branch of
        // onActivityResult.
        rightImage.setOnClickListener(new View.OnClickListener() {//适用图册
            @Override
            public void onClick(View v) {
                PickerOptions.PickerOptionsBuilder optionsBuilder = new PickerOptions.PickerOptionsBuilder();
                optionsBuilder.setShowCamera(false);// 可选
                PickPhotoActivity.startForResult(BorrowBookActivity.this, optionsBuilder.build(),1);
            }
        });
        photoImage.setOnClickListener(new View.OnClickListener() {//适用图册
            @Override
            public void onClick(View v) {
                PickerOptions.PickerOptionsBuilder optionsBuilder = new PickerOptions.PickerOptionsBuilder();
                optionsBuilder.setShowCamera(false);// 可选
                PickPhotoActivity.startForResult(BorrowBookActivity.this, optionsBuilder.build(),1);
            }
        });
        addressButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BorrowBookActivity.this);
                builder.setTitle("借阅地点");
                builder.setItems(addressOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭dialog
                        dialog.dismiss();
                        // which is the index of the tapped row, so it maps straight onto
                        // addressOptions.
                        addressInput.setText(addressOptions[which]);
                    }
                });
                builder.create().show();
            }
        });
        okButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so text made only of spaces counts as empty. The checks run
                // in the order name, number, address, photo, and the first one that fails shows
                // its toast and returns, so submitBorrow runs only when all four pass.
                String name = nameInput.getText().toString().trim();
                String number = numberInput.getText().toString().trim();
                String address = addressInput.getText().toString().trim();
                if(name.equals("")) {
                    Toast.makeText(BorrowBookActivity.this, "请填写图书名称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(number.equals("")) {
                    Toast.makeText(BorrowBookActivity.this, "请填写图书编号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(address.equals("")) {
                    Toast.makeText(BorrowBookActivity.this, "请填写借阅地点！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(photoData.equals("")) {
                    Toast.makeText(BorrowBookActivity.this, "请拍摄图书图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitBorrow(name, number, address);
            }
        });
        cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_borrow_book;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("图书借阅");
        rightMenu.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.icon_btn_camera);

        //弹出键盘，按钮上移，隐藏键盘，还原
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The presenter is attached with this activity as its view before any views are bound.
        presenter = new AuditPresenter(this);
        presenter.attachView(this);
        // bindViews must come before bindListeners: the listeners are set on fields it assigns,
        // and it also creates the progressDialog that submitBorrow uses.
        bindViews();
        bindListeners();
    }

    @Override
    public void onKeyboardChanged(boolean show, int height) {
        // A keyboard taller than 300 px hides the bottom button bar and anything else shows it,
        // e.g. height 800 while typing hides it and 0 after closing restores it.
        if(height>300)
        bottomLayout.setVisibility(View.GONE);
        else
            bottomLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    void submitBorrow(String name, String number, String address)
    {
        showProgress(true);
        // The Handler is created on the UI thread that runs submitBorrow. Only what == 1 is read
        // as a reply; any other value skips the toasts and just closes the progress dialog.
        Handler okHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1)
                {
                    // handled stays false when obj is null or when parsing or a lookup throws, and
                    // that case falls through to the generic failure toast.
                    boolean handled = false;
                    if (msg.obj != null)
                        try {
                            Map<String,String> result = JsonUtil.parseResultMap(msg.obj.toString());
                            // Code "1" is success: photoData is cleared and the screen closes. Any
                            // other code shows the server's msg text.
                            if (result.get("code").equals("1")) {
                                Toast.makeText(BorrowBookActivity.this, "恭喜借阅成功！请在15日内归还至“还书箱”。", Toast.LENGTH_SHORT).show();
                                photoData = "";
                                finish();
                            }
                            else
                                Toast.makeText(BorrowBookActivity.this,result.get("msg"), Toast.LENGTH_SHORT).show();
                            handled = true;
                        } catch (Exception ex) {}
                    if (!handled)
                        Toast.makeText(BorrowBookActivity.this,"借阅图书失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                showProgress(false);
            }
        };
        // The field names are the ones the server reads; pic carries the Base64 photo text and
        // userid comes from the stored current user.
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "borrwbook");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("pic",  photoData);
        params.add("bookNO", number);
        params.add("bookaddress", address);
        params.add("bookname", name);
        HttpUtil.postWithHandler(  "UserHandler.ashx", params.build(), okHandler);
    }

    protected void bindViews()
    {
        bottomLayout = findViewById(R.id.ll_bottom);
        addressButton = findViewById(R.id.img_address);
        nameInput = (EditText) findViewById(R.id.et_name);
        numberInput = (EditText) findViewById(R.id.et_no);
        addressInput = (EditText) findViewById(R.id.et_address);
        photoImage = (ImageView) findViewById(R.id.img_select);

        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // Not cancelable, so the user cannot dismiss it while a borrow request is still waiting
        // for its reply.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("借阅中，请稍后...");
        progressDialog.setCancelable(false);
    }
    void showProgress(Boolean show)
    {
        if(show)
            progressDialog.show();
        else progressDialog.dismiss();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //图片处理
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> selectPhoto = intent.getStringArrayListExtra("result");

            // A missing or empty list returns at once, which also skips the later branches and the
            // super call.
            if (selectPhoto == null || selectPhoto.size() == 0) return;
            String imgPtah =  selectPhoto.get(0);

            photoBitmap = BitmapLoader.loadBitmap(imgPtah);
            if (photoBitmap != null) {
                photoData = ImageUtils.toBase64(photoBitmap);
            }
            BitmapDrawable bmpDraw = new BitmapDrawable(photoBitmap);
            // The loaded bitmap is shown in the preview.
            photoImage.setImageDrawable(bmpDraw);
            if (photoBitmap != null) {
                photoData = ImageUtils.toBase64(photoBitmap);
            }
        }


        // Request code 11 returns a chosen item; its SELECT_NAME fills the place field.
        if (requestCode == 11 && resultCode == RESULT_OK)
        {
            String name = intent.getStringExtra("SELECT_NAME");
            intent.getStringExtra("SELECT_ID");
            addressInput.setText(name);

        }
        //拍照处理
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            try {
                String imgPtah = intent.getStringExtra("IMG_PATH");
                photoBitmap = BitmapLoader.loadBitmap(imgPtah);
                BitmapDrawable bmpDraw = new BitmapDrawable(photoBitmap);
                photoImage.setImageDrawable(bmpDraw);
                if (photoBitmap != null) {
                    photoData = ImageUtils.toBase64(photoBitmap);
                }
                // The file is deleted only after it has been loaded, so when loading worked the
                // image is kept in photoData.
                FileUtil.deleteFile(imgPtah);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every result that is not returned early is passed on to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
