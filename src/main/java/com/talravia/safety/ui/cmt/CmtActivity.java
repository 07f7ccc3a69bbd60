/*
 * Runs a form for an item exit slip: a slip number, an exit time, an exit gate and a grid of
 * required photos, two for the body type or seven for the car type. afterViewsInit calls initData,
 * which reads an optional CmtInfo record and a FLAG mode from the intent. It then either fills the
 * form through fillForm or sets up an empty two-photo form, and finally builds the date picker.
 * Photo slots are filled through CameraActivity (request 1) and the gate through TypeActivity
 * (request 9), with results written back in onActivityResult. The right menu checks every field
 * and calls submitAdd or submitEdit; cancel calls deleteRecord. All three post to
 * UserHandler.ashx, and a main-thread Handler reads the code/msg reply.
 */
package com.talravia.safety.ui.cmt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.CmtInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.lookimg.ImagePreviewActivity;
import com.talravia.safety.ui.CameraActivity;
import com.talravia.safety.ui.TypeActivity;

import app.adapter.ImageGridAdapter;
import app.util.BitmapLoader;
import app.util.AppPrefs;
import app.util.FileUtil;
import app.util.HttpUtil;
import app.util.ImageUtils;
import app.util.JsonUtil;

import okhttp3.FormBody;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmtActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slip number; submitted as outNO and required before submitting.
     */
    @BindView(R.id.et_begin)
    EditText et_begin;
    /**
     * Shows the exit time formatted by BitmapLoader.formatDate; sent verbatim as outtime.
     */
    @BindView(R.id.et_end)
    TextView et_end;
    /**
     * Shows only the gate's display name; the id that is actually submitted is kept in outDoorId.
     */
    @BindView(R.id.et_outdoor)
    EditText et_OutDoor;
    @BindView(R.id.rb_body)
    RadioButton rb_body;
    @BindView(R.id.rb_car)
    RadioButton rb_car;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.et_audit)
    TextView et_audit;
    DateTimePicker datePicker;
    /**
     * Date the picker opens on: now for a new slip, the parsed OUTTIME for an existing one, then
     * whatever the user last picked.
     */
    Date selectedDate;
    private GridView photoGrid;
    /**
     * Ordered photo slots; each map has "path" (empty until taken, a local file, or a server URL
     * starting with AppPrefs.baseUrl) and "name" (label used in the missing-photo toast). Slot
     * index i is sent as outpic(i+1).
     */
    private List<Map<String, Object>> photoItems;
    private ImageGridAdapter photoAdapter;

    /**
     * Read-only return photos from the getMwPic getters; built only by fillForm when the record's
     * STATER is not "1".
     */
    private List<Map<String, Object>> returnPhotoItems;
    private GridView returnPhotoGrid;
    private ImageGridAdapter returnPhotoAdapter;

    /**
     * Gate id sent as OutDoor; stays empty until loaded from the record or chosen in TypeActivity.
     */
    String outDoorId="";
    /**
     * Slot the camera result is written into; set just before CameraActivity is started.
     */
    private int selectedIndex = 0;
    /**
     * Created in initData; setLoading depends on it existing, so it must run after initData.
     */
    private ProgressDialog progressDialog = null;

    /**
     * FLAG extra, default 1; 2 makes the form view-only whatever the record's STATER is.
     */
    int mode = 1;

    /**
     * Null means a new slip (submitAdd); non-null means an existing record (submitEdit,
     * deleteRecord).
     */
    CmtInfo cmtInfo;

    /**
     * Sends delgoodsout with the record ID and closes the activity when the server answers code
     * "1".
     */
    private void deleteRecord(){
        setLoading(true);
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Only a what of 1 with a reply body is parsed; any other message, or a parse
                    // failure, falls through to the network error toast.
                    if (msg.what == 1) {
                        if(msg.obj!=null){
                            Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            if (map.get("code").equals("1")) {
                                Toast.makeText(CmtActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                                showToast("已删除！");
                                finish();
                            } else {
                                Toast.makeText(CmtActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                            }
                            setLoading(false);
                            // Returning here skips the network error toast below, which is only
                            // meant for failed or unreadable replies.
                            return;
                        }
                    }
                } catch (Exception ex) {
                    // falls through to the network error message
                }
                showToast("网络开小差了，请稍候重试！");
                setLoading(false);
            }
        };
        // Posted directly without a worker thread, since unlike add and edit there are no images
        // to encode first.
        FormBody.Builder p = new FormBody.Builder();
        p.add("action", "delgoodsout");
        p.add("ID", cmtInfo.getID());

        HttpUtil.postWithHandler("UserHandler.ashx", p.build(), handler);
    }

    /**
     * Sends editgoodsout with the current form, keeping server photos as URLs and encoding newly
     * taken ones.
     */
    private void submitEdit() {
        setLoading(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 1) {
                        if (msg.obj != null) {
                            Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            // Code "1" means the edit was accepted; any other code only shows the
                            // server's msg and keeps the form open.
                            if (map.get("code").equals("1")) {
                                Toast.makeText(CmtActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                                showToast("修改成功，等待管理人员审核！");
                                finish();
                            } else {
                                Toast.makeText(CmtActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                            }
                            setLoading(false);
                            return;
                        }
                    }
                } catch (Exception ex) {
                    // falls through to the network error message
                }
                showToast("网络开小差了，请稍候重试！");
                setLoading(false);
            }
        };
        // Bitmap loading and Base64 encoding run off the main thread; the Handler brings the reply
        // back to the UI.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    StringBuffer img = new StringBuffer();
                    // Always writes all seven outpic keys. With the body type's two slots, outpic1
                    // and outpic2 carry images and outpic3 to outpic7 are sent as empty strings.
                    for(int i=0;i<7;i++){
                       if(i<photoItems.size()){
                           // A path starting with baseUrl is an already uploaded image loaded by
                           // fillForm, so it is sent back as the URL instead of being re-encoded.
                           if(photoItems.get(i).get("path").toString().startsWith(AppPrefs.baseUrl)) {
                               img.append(",\"outpic" + (i + 1) + "\":\"" + photoItems.get(i).get("path").toString() + "\"");
                               continue;
                           }
                           Bitmap bmp = BitmapLoader.loadBitmap(photoItems.get(i).get("path").toString());
                           // A local file that cannot be decoded is sent as an empty value rather
                           // than stopping the submit.
                           if (bmp == null) {
                               img.append(",\"outpic" + (i + 1) + "\":\"\"");
                               continue;
                           }
                           img.append(",\"outpic" + (i + 1) + "\":\"" + ImageUtils.toBase64(bmp) + "\"");
                       }else{
                           img.append(",\"outpic" + (i + 1) + "\":\"\"");
                       }
                    }
                    // outtype is 1 for the body radio and 2 otherwise, the same codes fillForm
                    // reads from getOUTTYPE.
                    int intType=1;
                    if(!rb_body.isChecked()) intType=2;
                    // JSON is built by concatenation; only outNO passes through JSONObject.quote,
                    // which adds its own surrounding quotes. img already starts with a comma, so
                    // it follows OutDoor directly.
                    String postData = "{\"id\":\"" + cmtInfo.getID() + "\",\"outtype\":\"" + intType + "\",\"outtime\":\"" + et_end.getText().toString() +
                            "\",\"outman\":\"" + AppPrefs.getCurrentUser().getId() + "\",\"outNO\":" + JSONObject.quote(et_begin.getText().toString()) +
                            ",\"OutDoor\":\"" + outDoorId + "\"" + img.toString()+"}";
                    FormBody.Builder p = new FormBody.Builder();
                    p.add("action", "editgoodsout");
                    p.add("data", postData);
                    HttpUtil.postWithHandler("UserHandler.ashx", p.build(), handler);
                } catch (Exception e) {
                    // Any exception while building the request reaches the Handler as what -1,
                    // which shows the network error toast and hides the dialog.
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }

        }.start();
    }

    /**
     * Sends addgoodsout for a new slip; every photo path here is local, so each filled slot is
     * loaded and encoded.
     */
    private void submitAdd() {
        setLoading(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message other than a successful reply with a body shows the network error
                // toast; in every case the dialog is hidden at the end.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            Toast.makeText(CmtActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                            showToast("已提交申请，等待管理人员审核！");
                            finish();
                        } else {
                            Toast.makeText(CmtActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        showToast("网络开小差了，请稍候重试！");
                        // A reply that cannot be parsed is also written to standard output with
                        // the exception.
                        System.out.println("111提交失败：" + ex);
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }

                setLoading(false);
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    StringBuffer img = new StringBuffer();
                    for(int i=0;i<7;i++){
                        // Slots past the list size, including all seven when the list is empty,
                        // are sent as empty outpic values.
                        if(photoItems.size()!=0 && i<photoItems.size()){
                            Bitmap bmp = BitmapLoader.loadBitmap(photoItems.get(i).get("path").toString());
                            if (bmp == null) {
                                img.append(",\"outpic" + (i + 1) + "\":\"\"");
                                continue;
                            }
                            img.append(",\"outpic" + (i + 1) + "\":\"" + ImageUtils.toBase64(bmp) + "\"");
                        }else{
                            img.append(",\"outpic" + (i + 1) + "\":\"\"");
                        }
                    }
                    int intType=1;
                    if(!rb_body.isChecked()) intType=2;
                    // An empty id is what marks this request as a new record, unlike submitEdit,
                    // which sends cmtInfo.getID().
                    String postData = "{\"id\":\"\",\"outtype\":\"" + intType + "\",\"outtime\":\"" + et_end.getText().toString() +
                            "\",\"outman\":\"" + AppPrefs.getCurrentUser().getId() + "\",\"outNO\":" + JSONObject.quote(et_begin.getText().toString()) +
                            ",\"OutDoor\":\"" + outDoorId + "\"" + img.toString()+"}";
                    FormBody.Builder p = new FormBody.Builder();
                    p.add("action", "addgoodsout");
                    p.add("data", postData);
                    HttpUtil.postWithHandler("UserHandler.ashx", p.build(), handler);
                } catch (Exception e) {
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }

        }.start();
    }

    /**
     * Loads an existing record into the form and picks edit or view-only layout from STATER and
     * mode. Any exception leaves the form partly filled and shows a load error toast.
     */
    private void fillForm() {
        try {

            // Clears the slots first so the record's photos are not appended after existing
            // entries.
            photoItems.clear();
            // STATER "1" means the record can still be changed: the menu becomes save and cancel
            // is offered. Any other value shows the view-only layout, plus the audit opinion when
            // it is not empty.
            if (cmtInfo.getSTATER().equals("1")) {
                rightMenu.setText("保存");
                rightMenu.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
            } else {
                titleView.setText("申请查看");
                rightMenu.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                if(!cmtInfo.getOPINION().equals("")){
                    et_audit.setText(cmtInfo.getOPINION());
                    findViewById(R.id.ll_shyj).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.tv_tips).setVisibility(View.GONE);
            }

            et_begin.setText(cmtInfo.getOUTDOORNO());
            et_end.setText(cmtInfo.getOUTTIME());
            et_OutDoor.setText(cmtInfo.getOutDoorCN());
            outDoorId = cmtInfo.getOutDoor();
            // Seeds the picker with the stored time so it opens on the record's date.
            selectedDate = BitmapLoader.parseDate(cmtInfo.getOUTTIME());
            Map<String, Object> item1,item2;
            // Type "1" gives two photo slots (max 2); any other type gives seven (max 7). In both
            // branches the last slot is built in item2 and added after the branch.
            if (cmtInfo.getOUTTYPE().equals("1")) {
                rb_body.setChecked(true);
                photoAdapter.setMaxCount(2);
                item1 = new HashMap<>();
                item1.put("path", cmtInfo.getOUTPIC1());
                item1.put("name", "物品照片");
                photoItems.add(item1);
                item2 = new HashMap<>();
                item2.put("path", cmtInfo.getOUTPIC2());
                item2.put("name", "人与物品照片");
            } else {
                rb_car.setChecked(true);
                photoAdapter.setMaxCount(7);
                item1 = new HashMap<>();
                item1.put("path", cmtInfo.getOUTPIC1());
                item1.put("name", "人与货车照片");
                photoItems.add(item1);

                item2 = new HashMap<>();
                item2.put("path", cmtInfo.getOUTPIC2());
                item2.put("name", "货车头照片");
                photoItems.add(item2);

                Map<String, Object> item3 = new HashMap<>();
                item3.put("path", cmtInfo.getOUTPIC3());
                item3.put("name", "货车尾照片");
                photoItems.add(item3);

                Map<String, Object> item4 = new HashMap<>();
                item4.put("path", cmtInfo.getOUTPIC4());
                item4.put("name", "车厢内左前角照片");
                photoItems.add(item4);

                Map<String, Object> item5 = new HashMap<>();
                item5.put("path", cmtInfo.getOUTPIC5());
                item5.put("name", "车厢内左后角照片");
                photoItems.add(item5);

                Map<String, Object> item6 = new HashMap<>();
                item6.put("path", cmtInfo.getOUTPIC6());
                item6.put("name", "车厢内右前角照片");
                photoItems.add(item6);

                item2 = new HashMap<>();
                item2.put("path", cmtInfo.getOUTPIC7());
                item2.put("name", "车厢内右后角照片");
            }
            photoItems.add(item2);
            photoAdapter.notifyDataSetChanged();

            //返回图片
            if(!cmtInfo.getSTATER().equals("1")){
                // Return photos are shown only for records past STATER "1", in the same slot order
                // and with the same labels as the outgoing photos.
                findViewById(R.id.ll_fhtp).setVisibility(View.VISIBLE);
                returnPhotoItems = new ArrayList<>();

                if (cmtInfo.getOUTTYPE().equals("1")) {
                    item1 = new HashMap<>();
                    item1.put("path", cmtInfo.getMwPic1());
                    item1.put("name", "物品照片");
                    returnPhotoItems.add(item1);
                    item2 = new HashMap<>();
                    item2.put("path", cmtInfo.getMwPic2());
                    item2.put("name", "人与物品照片");
                } else {
                    item1 = new HashMap<>();
                    item1.put("path", cmtInfo.getMwPic1());
                    item1.put("name", "人与货车照片");
                    returnPhotoItems.add(item1);

                    item2 = new HashMap<>();
                    item2.put("path", cmtInfo.getMwPic2());
                    item2.put("name", "货车头照片");
                    returnPhotoItems.add(item2);

                    Map<String, Object> item3 = new HashMap<>();
                    item3.put("path", cmtInfo.getMwPic3());
                    item3.put("name", "货车尾照片");
                    returnPhotoItems.add(item3);

                    Map<String, Object> item4 = new HashMap<>();
                    item4.put("path", cmtInfo.getMwPic4());
                    item4.put("name", "车厢内左前角照片");
                    returnPhotoItems.add(item4);

                    Map<String, Object> item5 = new HashMap<>();
                    item5.put("path", cmtInfo.getMwPic5());
                    item5.put("name", "车厢内左后角照片");
                    returnPhotoItems.add(item5);

                    Map<String, Object> item6 = new HashMap<>();
                    item6.put("path", cmtInfo.getMwPic6());
                    item6.put("name", "车厢内右前角照片");
                    returnPhotoItems.add(item6);

                    item2 = new HashMap<>();
                    item2.put("path", cmtInfo.getMwPic7());
                    item2.put("name", "车厢内右后角照片");
                }
                returnPhotoItems.add(item2);

                returnPhotoGrid = findViewById(R.id.gwfh);
                returnPhotoAdapter = new ImageGridAdapter(returnPhotoItems,this,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the view tag set by ImageGridAdapter; the list
                        // is edited in place and handed back to the adapter.
                        int position = ((Integer) v.getTag());
                        returnPhotoItems.remove(position);
                        returnPhotoAdapter.setItems(returnPhotoItems);
                    }
                });
                returnPhotoAdapter.setEditable(false);
                returnPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Any tap opens the preview on the tapped index, with the full list of
                        // return photo paths.
                        if (returnPhotoItems.size() > 0) {
                            ArrayList<String> paths = new ArrayList<>();
                            for (int j = 0; j < returnPhotoItems.size(); j++) {
                                paths.add(returnPhotoItems.get(j).get("path").toString());
                            }
                            Intent intent = new Intent(CmtActivity.this, ImagePreviewActivity.class);
                            intent.putStringArrayListExtra("IMGLIST", paths);
                            intent.putExtra("SELECTITEM", i);
                            startActivity(intent);
                        }
                    }
                });
                returnPhotoGrid.setAdapter(returnPhotoAdapter);
            }
        } catch (Exception ex) {
            showToast("加载数据出错！");
        }

        // Mode 2 is applied last so it overrides the STATER layout and hides save and cancel even
        // for an editable record.
        if(mode==2){
            titleView.setText("申请查看");
            rightMenu.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the progress dialog and photo grid, then loads the intent data, then builds the
     * picker. The grid and its adapter must exist before fillForm fills photoItems.
     */
    private void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setCancelable(false);

        photoGrid = findViewById(R.id.gw);
        photoItems = new ArrayList<>();
        photoAdapter = new ImageGridAdapter(photoItems, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = ((Integer) v.getTag());
                photoItems.remove(position);
                photoAdapter.setItems(photoItems);
            }
        });
        // Tiles are not editable in the adapter; removing a photo is not offered, and retaking one
        // goes through the camera.
        photoAdapter.setEditable(false);
        photoGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Preview opens when the record has STATER "2" or the mode is 2. Otherwise, including
            // for a new slip, the tap opens the camera and remembers the slot index.
            if ((cmtInfo != null) && (cmtInfo.getSTATER().equals("2") || mode==2)) {

                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < photoItems.size(); i++) {
                    paths.add(photoItems.get(i).get("path").toString());
                }
                Intent intent = new Intent(CmtActivity.this, ImagePreviewActivity.class);
                intent.putStringArrayListExtra("IMGLIST", paths);
                intent.putExtra("SELECTITEM", position);
                startActivity(intent);
            } else {
                selectedIndex = position;
                Intent intent = new Intent(CmtActivity.this, CameraActivity.class);
                intent.putExtra("TYPE", 0);
                // Request code 1 is matched in onActivityResult to put the returned image path
                // into this slot.
                startActivityForResult(intent, 1);
            }
        });
        photoGrid.setAdapter(photoAdapter);

        // The record is optional; when it is absent the form starts empty as a new slip.
        cmtInfo = (com.talravia.safety.bean.CmtInfo) getIntent().getParcelableExtra("CmtInfo");
        mode = getIntent().getIntExtra("FLAG", 1);
        if (cmtInfo != null) {
            fillForm();
        } else {
            // A new slip has nothing to cancel, so the cancel button is hidden; it defaults to the
            // body type with two empty slots.
            btn_cancel.setVisibility(View.GONE);
            selectedDate = Calendar.getInstance().getTime();
            rb_body.setChecked(true);
            photoAdapter.setMaxCount(2);
            Map<String, Object> item1 = new HashMap<>();
            item1.put("path", "");
            item1.put("name", "物品照片");
            photoItems.add(item1);

            Map<String, Object> item2 = new HashMap<>();
            item2.put("path", "");
            item2.put("name", "人与物品照片");
            photoItems.add(item2);
        }

        // The picker's lower and upper bounds are built from fixed calendar fields; only year,
        // month, day, hour and minute are set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2018);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date startDate = calendar.getTime();
        calendar.set(Calendar.YEAR, 2030);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date endDate = calendar.getTime();
        DateTimePicker.Builder builder = new DateTimePicker.Builder(CmtActivity.this);
        // Day mode with time selection, so the chosen value carries both date and time for
        // outtime.
        builder.setTitle("选择出门时间").setHighlightColor(Color.RED).setPrimaryColor(getResources().getColor(R.color.colorPrimary))
                .setTextColor(0xff999999).setAccentColor(getResources().getColor(R.color.colorAccent)).setShowLunar(true)
                .setShowTime(true).setMode(DateTimePicker.DatePickerMode.DAY);
        datePicker = new DateTimePicker(CmtActivity.this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                selectedDate = date;
                et_end.setText(BitmapLoader.formatDate(date));
            }

        }, startDate, endDate, builder);
    }

    /**
     * Shows or hides the shared progress dialog; it is not cancelable, so the user waits for each
     * request to finish.
     */
    private void setLoading(Boolean loading) {
        if (loading)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmt_add;
    }

    /**
     * Sets the default title and a submit menu; fillForm, called later through initData, may
     * replace them for existing records.
     */
    @Override
    protected void afterViewsInit() {
        titleView.setText("物品进出条");
        rightMenu.setText("提交");
        rightMenu.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 is Activity.RESULT_OK; a cancelled camera or picker leaves the slot and the gate
        // unchanged.
        if (requestCode == 1 && resultCode == -1) {
            String picname = data.getStringExtra("IMG_PATH");
            // Writes into the slot chosen before the camera opened, replacing any earlier path,
            // including a server URL.
            photoItems.get(selectedIndex).put("path", picname);
            photoAdapter.notifyDataSetChanged();
        }
        // Request 9 comes from the gate picker; it stores both the id that is sent and the name
        // that is shown.
        if (requestCode == 9 && resultCode == -1) {
            String xm = data.getStringExtra("SELECT_NAME");
            outDoorId = data.getStringExtra("SELECT_ID");
            et_OutDoor.setText(xm);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.et_end, R.id.et_outdoor, R.id.rb_body, R.id.rb_car, R.id.right_menu,R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks for confirmation before deleteRecord; declining only closes the dialog.
            case R.id.btn_cancel:{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                //    设置Title的图标
                builder.setIcon(R.mipmap.flight_icon_info_red);
                //    设置Title的内容
                builder.setTitle("提示");
                //    设置Content来显示一个信息
                builder.setMessage("您确定要取消申请吗？");
                //    设置一个PositiveButton
                builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> deleteRecord());
                //    设置一个NegativeButton
                builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
                //    显示出该对话框
                builder.show();
            } break;
            case R.id.et_end:{
                // The time, gate and type controls react only when mode is 1 and the slip is new
                // or has STATER "1".
                if(mode==1 && (cmtInfo == null || cmtInfo.getSTATER().equals("1"))){
                    datePicker.show(selectedDate);
                }
                break;
            }

            case R.id.et_outdoor:{
                if(mode==1 && (cmtInfo == null || cmtInfo.getSTATER().equals("1"))) {
                    Intent t = new Intent(CmtActivity.this, TypeActivity.class);
                    // TypeActivity is opened with type "4" and returns SELECT_NAME and SELECT_ID.
                    t.putExtra("TYPE", "4");/*出门门岗*/
                    startActivityForResult(t, 9);
                }
                break;
            }
            case R.id.rb_body:
                if(mode==1 && (cmtInfo == null || cmtInfo.getSTATER().equals("1"))) {
                    // Switching to body drops all current slots, including photos already taken,
                    // and rebuilds two empty ones.
                    photoItems.clear();
                    Map<String, Object> item1 = new HashMap<>();
                    item1.put("path", "");
                    item1.put("name", "物品照片");
                    photoItems.add(item1);

                    Map<String, Object> item2 = new HashMap<>();
                    item2.put("path", "");
                    item2.put("name", "人与物品照片");
                    photoItems.add(item2);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rb_car:
                if(mode==1 && (cmtInfo == null || cmtInfo.getSTATER().equals("1"))) {
                    // Switching to car rebuilds seven empty slots in the order that maps to
                    // outpic1 to outpic7.
                    photoItems.clear();
                    Map<String, Object> item1 = new HashMap<>();
                    item1.put("path", "");
                    item1.put("name", "人与货车照片");
                    photoItems.add(item1);

                    Map<String, Object> item2 = new HashMap<>();
                    item2.put("path", "");
                    item2.put("name", "货车头照片");
                    photoItems.add(item2);

                    Map<String, Object> item3 = new HashMap<>();
                    item3.put("path", "");
                    item3.put("name", "货车尾照片");
                    photoItems.add(item3);

                    Map<String, Object> item4 = new HashMap<>();
                    item4.put("path", "");
                    item4.put("name", "车厢内左前角照片");
                    photoItems.add(item4);

                    Map<String, Object> item5 = new HashMap<>();
                    item5.put("path", "");
                    item5.put("name", "车厢内左后角照片");
                    photoItems.add(item5);

                    Map<String, Object> item6 = new HashMap<>();
                    item6.put("path", "");
                    item6.put("name", "车厢内右前角照片");
                    photoItems.add(item6);

                    Map<String, Object> item7 = new HashMap<>();
                    item7.put("path", "");
                    item7.put("name", "车厢内右后角照片");
                    photoItems.add(item7);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.right_menu:
                // Checks the fields in order and stops at the first gap; for photos the toast
                // names the first slot with an empty path.
                if (et_begin.getText().toString().equals("")) {
                    showToast("请录入出门条编号！");
                    return;
                }
                if (et_end.getText().toString().equals("")) {
                    showToast("请选择出门时间！");
                    return;
                }
                if (et_OutDoor.getText().toString().equals("")) {
                    showToast("请填写出门门岗！");
                    return;
                }
                for (int i = 0; i < photoItems.size(); i++) {
                    if (photoItems.get(i).get("path").toString().equals("")) {
                        showToast("请拍摄" + photoItems.get(i).get("name").toString());
                        return;
                    }
                }
                // With no record this creates a new slip; otherwise it saves changes to the loaded
                // one.
                if (cmtInfo == null) {
                    submitAdd();
                } else {
                    //保存
                    submitEdit();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the normal teardown, passes the app's external DCIM files directory to
        // FileUtil.delete.
        FileUtil.delete(new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()));
    }

}
