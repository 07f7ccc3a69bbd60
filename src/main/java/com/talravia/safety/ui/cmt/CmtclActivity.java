/*
 * Shows one record passed in as the CmtInfo extra and lets the user approve or reject it. The
 * outbound grid is filled from the OUTPIC fields and only previews photos. The handover grid is
 * filled from the MwPic fields; unless STATER is "2", tapping a slot opens CameraActivity, and the
 * returned path replaces that slot. Approval needs every handover slot to have a path and submits
 * state "2", while rejection submits "3". Both post from a background thread and report the JSON
 * reply on the main thread.
 */
package com.talravia.safety.ui.cmt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.safety.bean.CmtInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.lookimg.ImagePreviewActivity;
import com.talravia.safety.ui.CameraActivity;

import app.adapter.ImageGridAdapter;
import app.util.BitmapLoader;
import app.util.FileUtil;
import app.util.HttpUtil;
import app.util.ImageUtils;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmtclActivity extends BaseActivity implements View.OnClickListener {

    EditText auditEdit;
    TextView outDoorNoView, outTimeView, outDoorCnView;
    RadioButton bodyRadio, carRadio;
    Button saveButton, cancelButton;
    //弹框
    private ProgressDialog progressDialog = null;
    private GridView picGrid;
    //交回物品照片
    private GridView handoverPicGrid;
    private ImageGridAdapter picAdapter, handoverAdapter;
    //出条照片、处理拍摄的照片
    private List<Map<String, Object>> picList, handoverList;
    //物品进出条信息
    CmtInfo cmtInfo;
    /**
     * Handover slot the pending camera request will fill. It is set just before
     * startActivityForResult and read back in onActivityResult.
     */
    private int pendingIndex = 0;//当前拍照的索引

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmt_cl;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("物品进出条处理");

        rightMenu.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);

        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_stater = findViewById(R.id.tv_stater);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        outDoorNoView = findViewById(R.id.et_begin);
        outTimeView = findViewById(R.id.et_end);
        outDoorCnView = findViewById(R.id.tv_outdoor);
        bodyRadio = findViewById(R.id.rb_body);
        carRadio = findViewById(R.id.rb_car);
        auditEdit = findViewById(R.id.et_audit);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setCancelable(false);

        picGrid = findViewById(R.id.gw);
        picList = new ArrayList<>();
        picAdapter = new ImageGridAdapter(picList, this, view -> {
            // The Integer tag is unboxed to int, so remove(int) deletes the entry at that index
            // rather than searching for a matching object.
            int tag = (Integer) view.getTag();
            picList.remove(tag);
            picAdapter.setItems(picList);
        });
        picAdapter.setEditable(false);
        // Preview gets every outbound path in slot order plus the tapped position, so it opens on
        // the photo that was tapped.
        picGrid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                paths.add(picList.get(i).get("path").toString());
            }
            startActivity(new Intent(CmtclActivity.this, ImagePreviewActivity.class).putStringArrayListExtra("IMGLIST", paths).putExtra("SELECTITEM", position));
        });
        picGrid.setAdapter(picAdapter);


        //交回的照片
        handoverPicGrid = findViewById(R.id.gwfh);
        handoverList = new ArrayList<>();
        handoverAdapter = new ImageGridAdapter(handoverList, this, view -> {
            int tag = (Integer) view.getTag();
            handoverList.remove(tag);
            handoverAdapter.setItems(handoverList);
        });
        handoverAdapter.setEditable(false);
        handoverPicGrid.setOnItemClickListener((parent, view, position, id) ->
        {
            //如果是已处理，点击照片把照片放大
            if (cmtInfo != null && cmtInfo.getSTATER().equals("2")) {
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < handoverList.size(); i++) {
                    paths.add(handoverList.get(i).get("path").toString());
                }
                startActivity(new Intent(CmtclActivity.this, ImagePreviewActivity.class).putStringArrayListExtra("IMGLIST", paths).putExtra("SELECTITEM", position));
                return;
            }
            pendingIndex = position;
            // Request code 1 is the only one onActivityResult applies. TYPE 0 is passed to
            // CameraActivity as is.
            startActivityForResult(new Intent(CmtclActivity.this, CameraActivity.class).putExtra("TYPE", 0), 1);
        });
        handoverPicGrid.setAdapter(handoverAdapter);


        cmtInfo = getIntent().getParcelableExtra("CmtInfo");
        // Without the extra, the screen shows a toast and closes, and neither grid is filled.
        if (cmtInfo != null) {
            // OUTTYPE "1" gives two handover slots, and any other value gives seven, which fits
            // the seven clpic fields sent on submit. Slot names are what the save check shows when
            // a slot's path is empty.
            if (cmtInfo.getOUTTYPE().equals("1")) {
                Map<String, Object> map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic1());
                map4.put("name", "物品照片");
                handoverList.add(map4);

                map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic2());
                map4.put("name", "人与物品照片");
                handoverList.add(map4);
            } else {
                Map<String, Object> map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic1());
                map4.put("name", "人与货车照片");
                handoverList.add(map4);

                map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic2());
                map4.put("name", "货车头照片");
                handoverList.add(map4);

                map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic3());
                map4.put("name", "货车尾照片");
                handoverList.add(map4);

                map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic4());
                map4.put("name", "车厢内左前角照片");
                handoverList.add(map4);

                map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic5());
                map4.put("name", "车厢内左后角照片");
                handoverList.add(map4);

                map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic6());
                map4.put("name", "车厢内右前角照片");
                handoverList.add(map4);

                map4 = new HashMap();
                map4.put("path", cmtInfo.getMwPic7());
                map4.put("name", "车厢内右后角照片");
                handoverList.add(map4);
            }

            handoverAdapter.notifyDataSetChanged();

            loadOutPics();
        } else {
            showToast("加载信息失败，请稍后重试！");
            finish();
        }
    }

    //加载出条的照片
    private void loadOutPics()
    {
        // Clearing first keeps the outbound slots from doubling if this runs more than once.
        picList.clear();
        outDoorNoView.setText(cmtInfo.getOUTDOORNO());
        outTimeView.setText(cmtInfo.getOUTTIME());
        outDoorCnView.setText(cmtInfo.getOutDoorCN());

        // Same OUTTYPE split as the handover slots. It also checks the body radio for "1" and the
        // car radio otherwise, so the trip type shows without being editable.
        if (cmtInfo.getOUTTYPE().equals("1")) {
            bodyRadio.setChecked(true);

            Map<String, Object> map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC1());
            map4.put("name", "物品照片");
            picList.add(map4);

            map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC2());
            map4.put("name", "人与物品照片");
            picList.add(map4);
        } else {
            carRadio.setChecked(true);

            Map<String, Object> map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC1());
            map4.put("name", "人与货车照片");
            picList.add(map4);

            map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC2());
            map4.put("name", "货车头照片");
            picList.add(map4);

            map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC3());
            map4.put("name", "货车尾照片");
            picList.add(map4);

            map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC4());
            map4.put("name", "车厢内左前角照片");
            picList.add(map4);

            map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC5());
            map4.put("name", "车厢内左后角照片");
            picList.add(map4);

            map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC6());
            map4.put("name", "车厢内右前角照片");
            picList.add(map4);

            map4 = new HashMap();
            map4.put("path", cmtInfo.getOUTPIC7());
            map4.put("name", "车厢内右后角照片");
            picList.add(map4);
        }
        picAdapter.notifyDataSetChanged();
    }

    /**
     * 显示进度圈
     *
     * @param show 是否显示
     */
    private void showProgress(Boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is applied. IMG_PATH overwrites the path of
        // the slot recorded in pendingIndex and leaves its name unchanged.
        if (requestCode ==  1 && resultCode == Activity.RESULT_OK) {
            String imgPath = data.getStringExtra("IMG_PATH");
            handoverList.get(pendingIndex).put("path", imgPath);
            handoverAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = null;
        switch (v.getId()) {
            //放行，提交状态2
            case R.id.btn_save:
                //如果有没有照片的话，需要提示用户
                for (int i = 0; i < handoverList.size(); i++) {
                    // A slot with an empty path blocks approval with a toast naming that photo.
                    // For example, with OUTTYPE "1" and an empty second slot, the toast asks for
                    // the person-with-item photo and no dialog opens.
                    if (handoverList.get(i).get("path").toString().equals("")) {
                        showToast("请拍摄" + handoverList.get(i).get("name").toString());
                        return;
                    }
                }

                builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("提示").setMessage("您确定要放行吗？");
                // Submission starts only from the dialog's confirm button; the cancel button just
                // closes the dialog.
                builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> { submitAudit("2"); });
                builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> { dialog.dismiss(); });
                break;
            // Rejection skips the photo check, so it can be submitted while slots are still empty.
            case R.id.btn_cancel:
                //不放行，提交状态3
                builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("提示").setMessage("您确定要不放行吗？");
                builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> { submitAudit("3"); });
                builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> { dialog.dismiss(); });
                break;
        }
        // Clicks from any other view leave builder null and do nothing.
        if (builder != null) builder.show();
    }

    //提交审核
    private void submitAudit(String state) {
        // The dialog was made non-cancelable, so it stays up until the handler dismisses it,
        // whatever the outcome.
        showProgress(Boolean.TRUE);

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showProgress(Boolean.FALSE);

                // Only what 1 with a non-null obj is parsed as the reply. Any other what,
                // including the -1 sent when building the request fails, shows the network toast.
                if (msg.what == 1) {
                    Object obj = msg.obj;
                    if (obj != null) {
                        try {
                            Map<String, String> resultMap = JsonUtil.parseResultMap(obj.toString());
                            // Code "1" toasts the server msg, then a success toast, and closes the
                            // screen. Any other code shows only the server msg. A reply without a
                            // code key throws here and ends in the catch below.
                            if (resultMap.get("code").equals("1")) {
                                Toast.makeText(CmtclActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                                showToast("操作成功！");
                                finish();
                            } else {
                                Toast.makeText(CmtclActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            showToast("网络开小差了，请稍候重试！");
                            System.out.println("111提交失败：" + ex);
                        }
                    } else {
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
            }
        };

        // The request is built off the main thread because every handover photo is decoded and
        // Base64-encoded while it is built.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    //进行网络请求
                    FormBody.Builder params = new FormBody.Builder();
                    params.add("action", "clgoodsout");
                    params.add("id", cmtInfo.getID());
                    params.add("stater", state);
                    params.add("opinion", auditEdit.getText().toString());

                    //添加处理照片
                    for (int i = 0; i < 7; i++) {
                        if (handoverList.size() == 0 || i >= handoverList.size()) {
                            params.add("clpic" + (i + 1), "");
                        } else {
                            Bitmap bitmap = BitmapLoader.loadBitmap(handoverList.get(i).get("path").toString());
                            if (bitmap != null) {
                                params.add("clpic" + (i + 1), ImageUtils.toBase64(bitmap));
                            } else {
                                params.add("clpic" + (i + 1), "");
                            }
                        }
                    }

                    // The reply reaches handler through postWithHandler. This thread sends a
                    // message itself only when building the request throws.
                    HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
                } catch (Exception e) {
                    // what -1 makes the handler dismiss the progress dialog and show the network
                    // toast.
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }

            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清理DCIM目录
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        FileUtil.deleteDir(new File(externalFilesDir.getPath()));
    }
}
