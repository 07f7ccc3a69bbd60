/*
 * Screen for creating, editing, viewing or cancelling one item transfer request that needs four
 * photos. afterViewsInit reads the FLAG extra into mode and calls initViews. initViews wires the
 * views, then either fetches the existing record through loadDetail when a WplzInfo extra is
 * present, or creates four empty photo slots for a new request. The camera and point pickers
 * report back through onActivityResult into picList and the point id fields. The right menu
 * validates them, then calls submitRequest for a new record or updateRequest for an existing one.
 * Each server call shows the shared progress dialog and hides it again in its Handler callback.
 */
package com.talravia.safety.ui.wplz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzDetail;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.lookimg.ImagePreviewActivity;
import com.talravia.safety.ui.CameraActivity;
import com.talravia.safety.ui.TypeActivity;

import app.adapter.ImageGridAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.FileUtil;
import app.util.HttpUtil;
import app.util.ImageUtils;
import app.util.JsonUtil;

import http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WplzActivity extends BaseActivity implements View.OnClickListener{

    TextView tvBeginTime,tvStarPoint,tvEndPoint;
    EditText etTaskNo,etContent;
    Button btnCancel;

    DateTimePicker datePicker;
    Date selectedDate;
    /**
     * Server ids of the chosen start and end points, plus the extra value returned with the end
     * point. They start empty, are filled either by onActivityResult or by fillDetail, and are
     * sent as STARPOINT, NextPOINT and dbr.
     */
    String starPointId="",nextPointId="",freeField5 = "";
    /**
     * Index of the photo slot whose camera result is awaited; onActivityResult writes the returned
     * path into this slot, so it has to be set before the camera is started.
     */
    private int selectedIndex=0;
    /**
     * Record passed by the caller, null for a new request; the click guards call getStater on it
     * whenever it is non-null.
     */
    WplzInfo wplzInfo;

    /**
     * Taken from the FLAG extra, default 1. Only mode 1 lets the date and point pickers open; mode
     * 2 also forces photo preview and, once the detail loads, hides the action buttons and locks
     * the text fields.
     */
    int mode=1;

    /**
     * One map per photo slot with the keys path and name, plus thumbPath for loaded records. An
     * empty path marks a slot not yet photographed, and the list order fixes which picN parameter
     * each photo is sent as.
     */
    private List<Map<String, Object>> picList;
    private GridView gridView;
    private ImageGridAdapter picAdapter;

    /**
     * 加载Loading图标
     */
    private ProgressDialog progressDialog = null;
    /**
     * Needs progressDialog to have been created in initViews; each request method calls this with
     * true before sending and with false from its Handler.
     */
    private void showProgress(Boolean isShow){
        if(isShow){
            progressDialog.show();
        }else{
            progressDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wplz_add;
    }

    @Override
    protected void afterViewsInit() {
        // FLAG defaults to 1; only mode 1 gets the submit menu shown here, and every other value
        // just sets the view-only title.
        mode = getIntent().getIntExtra("FLAG", 1);
        if(mode==1){
            titleView.setText("物品流转申请");
            rightMenu.setText("提交");
            rightMenu.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
        }else{
            titleView.setText("物品流转");
        }
        initViews();
    }

    /**
     * Wires the listeners and creates the progress dialog before loadDetail can use it. It then
     * builds the photo grid, either loads the passed record or creates four empty slots, and
     * finally builds the date picker.
     */
    private void initViews(){
        //取消申请按钮
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        rightMenu.setOnClickListener(this);

        etTaskNo = (EditText) findViewById(R.id.et_begin);
        tvBeginTime = (TextView) findViewById(R.id.et_end);
        tvBeginTime.setOnClickListener(this);

        tvStarPoint = (TextView) findViewById(R.id.tv_star_point);
        tvStarPoint.setOnClickListener(this);
        tvEndPoint = (TextView) findViewById(R.id.tv_end_point);
        tvEndPoint.setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.et_content);
        //加载Loading
        progressDialog = new ProgressDialog(this);
        // The dialog must exist before the wplzInfo check further down, because loadDetail shows
        // it at once; it is not cancelable, so the user waits for the callback.
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setCancelable(false);
        gridView = (GridView) findViewById(R.id.gw);
        picList = new ArrayList<>();
        picAdapter = new ImageGridAdapter(picList, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag carries the slot index; removing a slot shortens
                // picList, which shifts the later slots down to lower picN positions when sending.
                int position = (int) v.getTag();
                picList.remove(position);
                picAdapter.setItems(picList);
            }
        });
        picAdapter.setEditable(false);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // When the record is in state "2" or mode is 2, tapping a slot previews all slot
            // paths. Otherwise it opens the camera for that slot with request code 1; for a new
            // request, where wplzInfo is null, the camera is always opened.
            if(wplzInfo !=null && (wplzInfo.getStater().equals("2") || mode==2)){
                ArrayList<String> arrayList = new ArrayList<>();
                for(int i=0;i<picList.size();i++){
                    // Every slot's path is collected, empty ones included, and the tapped position
                    // becomes the selected preview item.
                    arrayList.add(picList.get(i).get("path").toString());
                }
                startActivity(new Intent(this, ImagePreviewActivity.class).putStringArrayListExtra("IMGLIST",arrayList).putExtra("SELECTITEM",position));
            }else{
                selectedIndex=position;
                Intent intent = new Intent(WplzActivity.this,CameraActivity.class).putExtra("TYPE",0);
                startActivityForResult(intent, 1);
            }
        });
        gridView.setAdapter(picAdapter);

        // A WplzInfo extra means an existing record: its detail is fetched and the slots are built
        // in fillDetail. Without it, the cancel button is hidden, the date defaults to now and
        // four empty slots are created.
        wplzInfo = (WplzInfo)getIntent().getSerializableExtra("WplzInfo");
        if(wplzInfo!=null){
            loadDetail();
        }else {
            btnCancel.setVisibility(View.GONE);
            selectedDate = Calendar.getInstance().getTime();
            picAdapter.setMaxCount(4);
            // Slot order is person, item, person with item, document; submit and update send slot
            // i as picN with N = i + 1, e.g. the document photo at index 3 goes as pic4.
            Map<String,Object> map1 = new HashMap<>();
            map1.put("path","");
            map1.put("name", "人照片");
            picList.add(map1);

            Map<String,Object> map2 = new HashMap<>();
            map2.put("path","");
            map2.put("name", "物品照片");
            picList.add(map2);

            Map<String,Object> map3 = new HashMap<>();
            map3.put("path","");
            map3.put("name", "人与物品照片");
            picList.add(map3);

            Map<String,Object> map4 = new HashMap<>();
            map4.put("path","");
            map4.put("name", "单据照片");
            picList.add(map4);
        }

        // Bounds for the date picker: a fixed earliest and latest date at midnight. Only hour and
        // minute are reset, so seconds and milliseconds keep the values of the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,2018);
        calendar.set(Calendar.MONTH,0);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        Date minDate = calendar.getTime();
        calendar.set(Calendar.YEAR,2030);
        calendar.set(Calendar.MONTH,0);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        Date maxDate = calendar.getTime();

        DateTimePicker.Builder builder = new DateTimePicker.Builder(this);
        builder.setTitle("选择出门时间");
        builder.setHighlightColor(Color.RED);
        builder.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        builder.setTextColor(0xFF999999);
        builder.setAccentColor(getResources().getColor(R.color.colorAccent));
        builder.setKeepLastSelected(true);
        builder.setShowLabel(true);
        builder.setMode(DateTimePicker.DatePickerMode.DAY);
        // The chosen date is kept in selectedDate so the picker reopens on it, and its formatted
        // text is what submit and update send as BEGINDATETIME.
        datePicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                selectedDate = date;
                tvBeginTime.setText(BitmapLoader.formatDate(date));
            }
        }, minDate, maxDate, builder);
    }

    /**
     * 拍照及选择起终点的结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the camera for the slot at selectedIndex; the returned IMG_PATH
        // replaces that slot's path, so a retaken photo overwrites the previous one.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String path = intent.getStringExtra("IMG_PATH");
            picList.get(selectedIndex).put("path",path);
            picAdapter.notifyDataSetChanged();
        }
        // Code 9 is the start point picker opened with TYPE 6, and code 10 the end point picker
        // opened with TYPE 7; only the end point also returns FREEFIELD5, which is later sent as
        // dbr.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            String name = intent.getStringExtra("SELECT_NAME");
            starPointId = intent.getStringExtra("SELECT_ID");
            tvStarPoint.setText(name);
        }
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String name = intent.getStringExtra("SELECT_NAME");
            nextPointId = intent.getStringExtra("SELECT_ID");
            freeField5 = intent.getStringExtra("FREEFIELD5");
            tvEndPoint.setText(name);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirmation guards cancelRequest, which deletes the record on the server; the
            // negative button only closes the dialog.
            case R.id.btn_cancel: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.flight_icon_info_red);//设置图标
                builder.setTitle("提示");//设置标题
                builder.setMessage("您确定要取消申请吗？");//设置内容
                builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {    //确定按钮
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {//处理确定按钮点击事件
                        cancelRequest();
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {//取消按钮
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {//处理取消按钮点击事件
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
                break;
            }
            case R.id.et_end:
                // The date, start and end pickers open only in mode 1, for a new record or one in
                // state "1"; otherwise these fields stay read-only.
                if(mode==1 && (wplzInfo==null || wplzInfo.getStater().equals("1"))){
                    datePicker.show(selectedDate);
                }
                break;
            case R.id.right_menu: {
                String error = "";
                // Checks run in the order task number, begin time, start point, end point, and
                // only the first failure is shown; e.g. with the task number filled but no time,
                // only the time message appears.
                if(etTaskNo.getText().toString().equals("")){
                    error = "请录入物品流转编号！";
                }else if(tvBeginTime.getText().toString().equals("")){
                        error = "请选择发起时间！";
                } else if(tvStarPoint.getText().toString().equals("")){
                    error = "请填写流转起点！";
                } else if(tvEndPoint.getText().toString().equals("")){
                    error = "请填写流转终点！";
                } else {
                    // Every photo slot needs a path; the first empty slot stops sending with a
                    // toast naming that photo, e.g. if only the third slot is empty the message
                    // names the third photo.
                    for(int i=0;i<picList.size();i++){
                        if(picList.get(i).get("path").toString().equals("")){
                            showToast("请拍摄"+picList.get(i).get("name").toString());
                            return;
                        }
                    }

                    // Whether a record was passed in decides between creating and editing; the
                    // return skips the error toast below.
                    if(wplzInfo == null){
                        //执行提交
                        submitRequest();
                    }else{
                        updateRequest();
                    }
                    return;
                }
                showToast(error);
                break;
            }
            case R.id.tv_star_point:
                if(mode==1 && (wplzInfo==null || wplzInfo.getStater().equals("1"))){
                    Intent intent = new Intent(WplzActivity.this, TypeActivity.class).putExtra("TYPE", "6");
                    startActivityForResult(intent, 9);
                }
                break;
            case R.id.tv_end_point:
                if(mode==1 && (wplzInfo==null || wplzInfo.getStater().equals("1"))){
                    Intent intent = new Intent(WplzActivity.this, TypeActivity.class).putExtra("TYPE", "7");
                    startActivityForResult(intent, 10);
                }
                break;
        }
    }

    /**
     * 加载详情
     */
    private void loadDetail(){
        showProgress(true);
        // Created on the UI thread, so it handles results there. what equal to 1 with a body means
        // a server response; anything else is treated as a network failure and closes the screen.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String error = "加载数据失败，请稍后重试！";
                if(msg.what==1 && msg.obj!=null ){
                    try{
                        System.out.println("详情："+msg.obj.toString());
                        // The detail is the first element of the data array. An empty or missing
                        // array closes the screen, while a null parse result leaves the form as it
                        // was and only hides the progress dialog.
                        JSONObject jObj = JSON.parseObject(msg.obj.toString());
                        JSONArray array = jObj.getJSONArray("data");
                        if(array!= null && array.size()>0){
                            WplzDetail info = JsonUtil.parseObject(array.get(0).toString(),WplzDetail.class);
                            if(info!=null){
                                fillDetail(info);
                            }
                        }else {
                            showToast(error);
                            finish();
                        }
                        showProgress(false);
                        return;
                    }catch (Exception e){
                        // A parse failure falls through to the shared toast, finish and dismissal
                        // below.
                        error = "加载数据失败，请稍后重试！";
                    }
                }else {
                    error = "网络开小差了，请稍候重试！";
                }
                showToast(error);
                finish();
                showProgress(false);
            }
        };
        // The record id selects the detail on the server, and the handler above receives the
        // response.
        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action", "newseachGoodsCirculationdetail");
        params.add("id", wplzInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx",params.build(), handler);
    }

    /**
     * 提交申请
     */
    private void submitRequest(){
        showProgress(Boolean.TRUE);
        // A code of "1" shows the server message and a confirmation, then closes the screen. Any
        // other code shows only the server message and keeps the form for correction; a parsing
        // exception shows its own text.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1 && msg.obj!=null){
                    try{
                        System.out.println("提交结果："+msg.obj.toString());
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if(resultMap.get("code").equals("1")){
                            Toast.makeText(WplzActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                            showToast("已提交申请，等待管理人员审核！");
                            finish();
                        }else{
                            Toast.makeText(WplzActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        showToast("提交失败，请稍候重试！" + e.toString());
                    }
                }else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(Boolean.FALSE);
            } };
        // Building the parameters, which decodes and encodes up to four photos, runs on a separate
        // thread while the progress dialog is showing.
        new Thread(){
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    RequestParams.Builder params = new RequestParams.Builder();
                    params.add("action", "newaddGoodsCirculation");
                    params.add("dbr", freeField5);
                    params.add("TASKNO", etTaskNo.getText().toString());
                    params.add("BEGINDATETIME", tvBeginTime.getText().toString());
                    params.add("STARPOINT", starPointId);
                    params.add("NextPOINT", nextPointId);
                    params.add("GOODINFO", etContent.getText().toString());
                    // The submitter fields come from the current user held in AppPrefs.
                    params.add("INSERTMAN", AppPrefs.getCurrentUser().getId());
                    params.add("INSERTMANGH", AppPrefs.getCurrentUser().getUserCode());
                    params.add("INSERTMANNAME", AppPrefs.getCurrentUser().getName());
                    // Four picN parameters are always sent; a missing slot, or a path that
                    // BitmapLoader cannot load, becomes an empty string instead of omitting the
                    // key.
                    for(int i=0;i<4;i++){
                        if(picList.size()==0 || i >= picList.size()){
                            params.add("pic"+(i+1), "");
                        }else{
                            Bitmap bm = BitmapLoader.loadBitmap(picList.get(i).get("path").toString());
                            if(bm!=null){
                                params.add("pic"+(i+1), ImageUtils.toBase64(bm));
                            }else {
                                params.add("pic"+(i+1), "");
                            }
                        }
                    }
                    HttpUtil.postWithHandler("UserHandler.ashx",params.build(), handler);
                } catch (Exception e) {
                    // Any failure while building or sending reaches the handler as what -1, so the
                    // network message shows and the progress dialog is hidden.
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                } } }.start();
    }

    /**
     * 执行更新
     */
    private void updateRequest(){
        showProgress(Boolean.TRUE);
        // Same result handling as submitRequest, with its own success and failure messages.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1 && msg.obj!=null){
                    try{
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if(resultMap.get("code").equals("1")){
                            Toast.makeText(WplzActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                            showToast("修改成功，等待管理人员审核！");
                            finish();
                        }else{
                            Toast.makeText(WplzActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        showToast("保存失败，请稍候重试！" + e.toString());
                    }
                }else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(Boolean.FALSE);
            } };
        new Thread(){
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    RequestParams.Builder params = new RequestParams.Builder();
                    params.add("action", "neweditGoodsCirculation");
                    // Same fields as a new request plus the record ID, so the server edits instead
                    // of inserting.
                    params.add("ID", wplzInfo.getID());
                    params.add("dbr", freeField5);
                    params.add("TASKNO", etTaskNo.getText().toString());
                    params.add("BEGINDATETIME", tvBeginTime.getText().toString());
                    params.add("STARPOINT", starPointId);
                    params.add("NextPOINT", nextPointId);
                    params.add("GOODINFO", etContent.getText().toString());
                    params.add("INSERTMAN", AppPrefs.getCurrentUser().getId());
                    params.add("INSERTMANGH", AppPrefs.getCurrentUser().getUserCode());
                    params.add("INSERTMANNAME", AppPrefs.getCurrentUser().getName());
                    // Each slot sends both picN and pictN. A path starting with AppPrefs.baseUrl
                    // came from the loaded detail and is sent as that URL with its stored
                    // thumbnail; a local path is sent as Base64 with an empty thumbnail. E.g. if
                    // only slot 2 was retaken, pic2 carries Base64 and pict2 is empty, while the
                    // others repeat their URLs.
                    for(int i=0;i<4;i++){
                        if(i>=picList.size()){
                            params.add("pic"+(i+1), "");
                            params.add("pict"+(i+1), "");
                        }else{
                            if(picList.get(i).get("path").toString().startsWith(AppPrefs.baseUrl)){
                                params.add("pic"+(i+1),picList.get(i).get("path").toString());
                                params.add("pict"+(i+1),picList.get(i).get("thumbPath").toString());
                            }else {
                                Bitmap bm = BitmapLoader.loadBitmap(picList.get(i).get("path").toString());
                                if(bm!=null){
                                    params.add("pic"+(i+1), ImageUtils.toBase64(bm));
                                    params.add("pict"+(i+1), "");
                                }else {
                                    params.add("pic"+(i+1), "");
                                    params.add("pict"+(i+1), "");
                                }
                            }
                        }
                    }
                    HttpUtil.postWithHandler("UserHandler.ashx",params.build(), handler);
                } catch (Exception e) {
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                } } }.start();
    }

    /**
     * 填充详情内容
     */
    private void fillDetail(WplzDetail pointInfo){
        try{
            picList.clear();
            // State "1" records stay editable, with save and cancel shown; any other state becomes
            // a read-only view with the text fields disabled.
            if(pointInfo.getStater().equals("1")){
                rightMenu.setText("保存");
                rightMenu.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            }else{
                titleView.setText("申请查看");
                rightMenu.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                etContent.setEnabled(false);
                etTaskNo.setEnabled(false);
            }
            // The text fields, point ids and date come from the WplzInfo passed in the intent,
            // while the state and the photos come from the fetched detail.
            etTaskNo.setText(wplzInfo.getTASKNO());
            tvBeginTime.setText(wplzInfo.getBeginDatetime());
            etContent.setText(wplzInfo.getGOODINFO());
            tvStarPoint.setText(wplzInfo.getStarPointName());
            tvEndPoint.setText(wplzInfo.getNAME());
            starPointId = wplzInfo.getStarPoint();
            nextPointId = wplzInfo.getCurPoint();
            freeField5 = wplzInfo.getFREEFIELD5();
            // Parsing the stored begin time lets the date picker reopen on the saved value.
            selectedDate= BitmapLoader.parseDate(wplzInfo.getBeginDatetime());

            // Slots are rebuilt in the same order as for a new request, now holding server paths
            // and thumbnails that updateRequest recognises by their base URL prefix.
            picAdapter.setMaxCount(4);
            Map<String,Object> map1 = new HashMap<>();
            map1.put("path",pointInfo.getPointPic1());
            map1.put("thumbPath",pointInfo.getThumbnail1());
            map1.put("name", "人照片");
            picList.add(map1);

            Map<String,Object> map2 = new HashMap<>();
            map2.put("path",pointInfo.getPointPic2());
            map2.put("thumbPath",pointInfo.getThumbnail2());
            map2.put("name", "物品照片");
            picList.add(map2);

            Map<String,Object> map3 = new HashMap<>();
            map3.put("path",pointInfo.getPointPic3());
            map3.put("thumbPath",pointInfo.getThumbnail3());
            map3.put("name", "人与物品照片");
            picList.add(map3);

            Map<String,Object> map4 = new HashMap<>();
            map4.put("path",pointInfo.getPointPic4());
            map4.put("thumbPath",pointInfo.getThumbnail4());
            map4.put("name", "单据照片");
            picList.add(map4);
            picAdapter.notifyDataSetChanged();
        }catch (Exception ew){
            // Any failure while filling leaves only the slots built so far, since picList was
            // cleared first.
            showToast("加载数据出错！");
        }
        // Applied after the try, so mode 2 stays read-only even for a state "1" record or when
        // filling failed.
        if(mode==2){
            //配置成审核模式
            titleView.setText("申请查看");
            rightMenu.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            etContent.setEnabled(false);
            etTaskNo.setEnabled(false);
        }
    }

    //取消申请
    private void cancelRequest(){

        // Deletes the passed record by id. On code "1" it confirms and closes the screen,
        // otherwise it shows the server message; a parse failure is reported with the network
        // message.
        showProgress(Boolean.TRUE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1 && msg.obj!=null){
                    try{
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if(resultMap.get("code").equals("1")){
                            Toast.makeText(WplzActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                            showToast("已删除！");
                            finish();
                        }else{
                            Toast.makeText(WplzActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        showToast("网络开小差了，请稍候重试！");
                    }
                }else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(Boolean.FALSE);
            } };

        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action", "newdelGoodsCirculation");
        params.add("id", wplzInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx",params.build(), handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every file under the app's external DCIM directory is deleted when the screen is
        // destroyed.
        FileUtil.deleteDir(new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()));
    }

}
