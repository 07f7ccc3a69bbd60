/*
 * Builds a patrol-point report screen: it loads the point's inspection tasks from the server, lets
 * the user mark, photograph or flag each task, and collects up to three patrol photos plus type,
 * ld, floor and department choices into one PointPatorInfo. Camera and selection screens are
 * opened with request codes, and onActivityResult writes their results into patorlInfo, taskList
 * or photoList. Submitting validates this state in the menu listener. A background thread then
 * base64-encodes every image, copies each task into a fresh T_Point_Task and posts the whole
 * object as JSON. A successful reply closes the activity.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PointPatorInfo;
import com.talravia.safety.bean.PointTaskInfo;
import com.talravia.safety.bean.T_Point_Task;
import com.talravia.safety.bean.TaskInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.CameraActivity;
import com.talravia.safety.ui.OrganActivity;
import com.talravia.safety.ui.TypeActivity;
import com.talravia.safety.ui.UnitActivity;

import app.adapter.ImageAddAdapter;
import app.adapter.InspectTaskAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.ImageUtils;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡查点上报
 *
 */
public class XcdsbActivity extends BaseActivity
{
    /**
     * Shows the patrol photos held in photoList; created in initViews.
     */
    private GridView photoGrid;
    /**
     * Each entry holds one key, "path", set from the camera result for request code 1. Entries 0,
     * 1 and 2 become patorlpic, patorlpic1 and patorlpic2 on submit.
     */
    private List<Map<String, Object>> photoList;
    private ImageAddAdapter photoAdapter;

    /**
     * Created in initViews and set back to null in onDestroy. showProgress only null-checks it on
     * the dismiss branch.
     */
    private ProgressDialog progressDialog = null;

    /**
     * These views show the selected names. The matching IDs are kept in patorlInfo, and submit
     * checks those IDs, not these texts.
     */
    TextView typeText,ldText,departmentText;
    EditText floorEdit;
    CheckBox meCheckBox;
    ImageView selectImage;

    /**
     * Accumulates everything sent on submit: patrol and point IDs, user, selections, floor, isME
     * flag, photos and the per-task subdata.
     */
    private PointPatorInfo patorlInfo;
    private RecyclerView recyclerView;
    private InspectTaskAdapter taskAdapter;
    /**
     * Passed to InspectTaskAdapter. This activity changes it in place and calls
     * notifyDataSetChanged after each change.
     */
    private List<PointTaskInfo> taskList = new ArrayList<PointTaskInfo>();   //存储所以的值

    /**
     * Overwritten in afterViewsInit by getStringExtra, which gives null when the extra is absent.
     */
    String patorlId="";
    String pointId="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xcdsb;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("巡查点上报");
        rightMenu.setText("提交");
        rightMenu.setVisibility(View.VISIBLE);
        TaskInfo taskInfo=(TaskInfo)getIntent().getSerializableExtra("TaskInfo");
        patorlId=getIntent().getStringExtra("patorlid");
        pointId=getIntent().getStringExtra("patorlpointid");

        patorlInfo=new PointPatorInfo();
        patorlInfo.setPatorlID(patorlId);
        patorlInfo.setPointid(pointId);
        // The report is attributed to the logged-in user from AppPrefs.
        patorlInfo.setUserid(AppPrefs.getCurrentUser().getId());

        // initViews builds taskAdapter and photoList, which the listeners and the load handler
        // use, so it runs first.
        initViews();
        setListeners();
        loadTasks();
    }

    /**
     * Shows the progress dialog, posts a getpointtask request and fills taskList from the reply.
     * Whatever the outcome, the handler replaces the list and hides the dialog.
     */
    @SuppressLint("HandlerLeak")
    private void loadTasks() {
        //加载任务列表
        showProgress(true);
        // Created on the UI thread, so handleMessage runs there and may touch views. what == 1
        // with a non-null obj carries the response body.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                // Starts empty, so a failed or unparseable reply still clears any previously shown
                // tasks.
                List<PointTaskInfo> list =  new ArrayList<>();
                if (msg.what == 1) {
                    if (msg.obj != null)
                    {
                        try {
                            Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                            // A code of "1" means success. A missing code makes get return null,
                            // and the resulting exception is caught below and shows the failure
                            // toast.
                            if (resultMap.get("code").equals("1")) {
                                list=JsonUtil.parseList(resultMap.get("data"), PointTaskInfo.class);
                                // An empty task list is not an error, but it tells the user no
                                // patrol tasks have been set up yet.
                                if (list.size()==0)
                                {
                                    showToast("还没有设置巡查任务，请先联系管理员设置！");
                                }
                            } else {
                                showToast("加载信息失败，请稍后重试！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("加载信息失败，请稍后重试！");
                        }
                    }
                }
                // Runs on every path, success or failure, so the list, footer and dialog always
                // end in a consistent state.
                taskList.clear();
                taskAdapter.setFooterVisibility(View.GONE);
                taskList.addAll(list);
                taskAdapter.notifyDataSetChanged();
                showProgress(false);
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getpointtask");
        // The point ID is sent under the key "patorlid".
        params.add("patorlid", pointId);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    private void setListeners()
    {
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 adds a patrol photo in onActivityResult; the grid's add cell uses
                // the same code.
                startActivityForResult(new Intent(XcdsbActivity.this, CameraActivity.class).putExtra("TYPE", 0), 1);
            }
        });

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XcdsbActivity.this, TypeActivity.class);
                // Request codes 9, 10 and 11 return SELECT_ID and SELECT_NAME for type, ld and
                // department.
                startActivityForResult(intent, 9);
            }
        });

        ldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XcdsbActivity.this, UnitActivity.class);
                startActivityForResult(intent, 10);
            }
        });

        departmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XcdsbActivity.this, OrganActivity.class);
                startActivityForResult(intent, 11);
            }
        });

        // Submit validates in a fixed order and stops at the first problem with a toast: at least
        // one patrol photo, then each task in turn, then the extra fields when any task is
        // flagged.
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoList.size() == 0) {
                    Toast.makeText(XcdsbActivity.this, "请拍摄签到图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counts tasks flagged as errors; the type, floor, ld and department checks apply
                // only when it is above zero.
                int num=0;
                for (PointTaskInfo item:taskList)
                {
                    // Every task must have been clicked. Clicking a row is also what gives it a
                    // T_Point_Task, which submitReport later reads.
                    if (!item.isClick())
                    {
                        showToast(item.getProintTaskName()+"未检测！");
                        return;
                    }
                    // Tasks with isPhone equal to 1 need a task photo, which is set through the Gs
                    // camera flow with request code 2.
                    if(item.getIsPhone()==1)
                    {
                        if(item.getTask()==null||item.getTask().getNodeTaskPic().equals(""))
                        {
                            showToast(item.getProintTaskName() + "未拍照！");
                            return;
                        }
                    }
                    // A flagged task must carry error text, which is filled in by
                    // InputMsgActivity.
                    if (item.isChecked())
                    {
                        if (item.getTask().getErrortext().equals(""))
                        {
                            showToast(item.getProintTaskName() + "未录入异常信息！");
                            return;
                        }
                        num++;
                    }
                }
                // Example: three clicked tasks with none checked leave num at 0, so the report
                // goes out without type, floor, ld or department.
                if (num > 0)
                {
                    if (patorlInfo.getType() == null || patorlInfo.getType().equals("")) {
                        Toast.makeText(XcdsbActivity.this, "请选择隐患类别！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String floor = floorEdit.getText().toString();
                    // The floor is stored before the empty check, so patorlInfo holds the current
                    // text even when validation stops here.
                    patorlInfo.setLc(floor);
                    if (floor.equals("")) {
                        Toast.makeText(XcdsbActivity.this, "请输入楼层信息！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (patorlInfo.getLd() == null || patorlInfo.getLd().equals("")) {
                        Toast.makeText(XcdsbActivity.this, "请选择楼栋！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (patorlInfo.getHandledptid() == null || patorlInfo.getHandledptid().equals("")) {
                        Toast.makeText(XcdsbActivity.this, "请选择处理部门！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Sent as "1" or "0" rather than a boolean.
                patorlInfo.setIsME(meCheckBox.isChecked()?"1":"0");
                submitReport();

            }
        });

    }

    /**
     * Looks up the form views, configures the task RecyclerView and its row callbacks, and sets up
     * the photo grid. Each row callback reads the row position from the view tag or the click
     * argument.
     */
    private void initViews()
    {
        //楼栋、部门、隐患类型
        typeText=(TextView)findViewById(R.id.tv_type);
        ldText=(TextView)findViewById(R.id.tv_szld);
        floorEdit=(EditText)findViewById(R.id.tv_szlc);
        departmentText=(TextView)findViewById(R.id.tv_clbm);

        meCheckBox=(CheckBox)findViewById(R.id.cb_check);
        selectImage=(ImageView) findViewById(R.id.img_select);

        //巡查进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");

        //巡查项目
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // Vertical and not reversed. The wrap-content manager lets the list size itself inside the
        // form.
        WrapContentLinearLayoutManager layoutManager=new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));

        taskAdapter=new InspectTaskAdapter(taskList,this);
        // A click marks the row as checked off. If the row has no task yet, it gets a new
        // non-error task with empty input, bound to the row's task ID. An existing task, with its
        // input, photo and error data, is kept as it is.
        taskAdapter.setItemClickListener(postion -> {
            taskList.get(postion).setClick(true);
            if(taskList.get(postion).getTask()==null)
            {
                taskList.get(postion).setChecked(false);
                T_Point_Task task = new T_Point_Task();
                task.setIserror("0");
                task.setInputvalue("");
                task.setPointTaskID(taskList.get(postion).getProintTaskID());//绑定
                taskList.get(postion).setTask(task);
            }
            taskAdapter.notifyDataSetChanged();
        });
        // Toggles the error flag. Unchecking sets iserror to "0". Checking sets it to "1" and
        // opens InputMsgActivity with request code 12. Both branches assume the row already has a
        // task from a click or from typing.
        taskAdapter.setCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int postion=(int)v.getTag();
                if (taskList.get(postion).isChecked()) {
                    taskList.get(postion).setChecked(false);
                    taskList.get(postion).getTask().setIserror("0");
                } else {
                    taskList.get(postion).setChecked(true);
                    taskList.get(postion).getTask().setIserror("1");
                    Intent intent = new Intent(XcdsbActivity.this, InputMsgActivity.class);
                    intent.putExtra("ID", taskList.get(postion).getProintTaskID());
                    intent.putExtra("T_Point_Task", taskList.get(postion).getTask());
                    intent.putExtra("POSTION", postion);
                    startActivityForResult(intent, 12);
                }
                taskAdapter.notifyDataSetChanged();
            }
        });
        // Reopens InputMsgActivity on the row's current task so more error details can be added;
        // the result comes back under request code 12 with the same position.
        taskAdapter.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //录入更多异常信息
                int postion=(int)v.getTag();
                Intent intent=new Intent(XcdsbActivity.this, InputMsgActivity.class);
                intent.putExtra("ID", taskList.get(postion).getProintTaskID());
                intent.putExtra("T_Point_Task",taskList.get(postion).getTask());
                intent.putExtra("POSTION",postion);
                startActivityForResult(intent,12);
            }
        });

        // Saves the row position in currentPostion before opening the camera, because the result
        // for request code 2 carries only the image path.
        taskAdapter.setGsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                currentPostion =(int)v.getTag();
                startActivityForResult(new Intent(XcdsbActivity.this, CameraActivity.class).putExtra("TYPE", 0), 2);
            }
        });

        taskAdapter.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The focused view's tag is taken as the row position, so only edits in a tagged,
                // focused field are recorded, not a list refresh setting another row's text. A task
                // is created on the first keystroke so the typed value is kept even if the row was
                // never clicked.
                try
                {
                    if (getCurrentFocus() instanceof EditText&&((EditText)getCurrentFocus()).getText()==s&&getCurrentFocus().getTag()!=null)
                    {
                        int postion=(int)getCurrentFocus().getTag();
                        if(taskList.get(postion).getTask()==null)
                        {
                            T_Point_Task task=new T_Point_Task();
                            task.setIserror("0");
                            task.setInputvalue(s.toString());
                            task.setPointTaskID(taskList.get(postion).getProintTaskID());//绑定
                            taskList.get(postion).setTask(task);
                        }else
                        {
                            taskList.get(postion).getTask().setInputvalue(s.toString());
                        }

                    }
                }catch (Exception ex)
                {
                    // The exception is printed and swallowed so a bad tag or position does not
                    // interrupt typing.
                    System.out.println("输入有异常："+ex);
                }
            }
        });

        recyclerView.setAdapter(taskAdapter);

        //巡更图片
        photoGrid = (GridView) findViewById(R.id.gw);
        photoList = new ArrayList<Map<String, Object>>();
        // The delete callback removes the photo at the tagged index and hands the list back to the
        // adapter. The remaining photos shift down, so they map to earlier patorlpic fields on
        // submit.
        photoAdapter = new ImageAddAdapter(photoList, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                photoList.remove(index);
                photoAdapter.setItems(photoList);
            }
        });
        // Three matches the three patorlpic fields that submitReport fills.
        photoAdapter.setMaxCount(3);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the cell at index photoList.size(), one past the last photo, opens
                // the camera. Taps on existing photos do nothing here.
                if (position == photoList.size()) {
                    startActivityForResult(new Intent(XcdsbActivity.this, CameraActivity.class).putExtra("TYPE", 0), 1);
                }
            }
        });
        photoGrid.setAdapter(photoAdapter);

    }
    /**
     * Written by the Gs listener and read once the request code 2 result arrives.
     */
    private int currentPostion=0;

    /**
     * The show branch needs initViews to have created the dialog; the dismiss branch tolerates
     * null after onDestroy.
     */
    private void showProgress(Boolean bShow) {
        if (bShow) {
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * 上传巡查点上报信息
     */
    public void submitReport() {
        // The dialog stays up until the handler below runs, on success, server failure or an
        // exception in the worker thread.
        showProgress(true);
        // On code "1" it shows the server's msg and finishes the activity. On any other code it
        // shows msg and stays open for another try.
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if (resultMap.get("code").equals("1")) {
                            Toast.makeText(XcdsbActivity.this,resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(XcdsbActivity.this,resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(XcdsbActivity.this, "操作失败，请稍后重试！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when what is not 1 or obj is null, which includes the -1 message the
                    // worker sends after an exception.
                    showToast("操作失败，请稍后重试!");
                }
                showProgress(false);
            }
        };
        // Decoding and encoding the images runs off the UI thread. The handler brings the result
        // back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    // Photo index maps to field: 0 to patorlpic, 1 to patorlpic1, 2 to patorlpic2.
                    // With two photos, pic2 is left as it was. An image that fails to load is sent
                    // as an empty string.
                    if (photoList.size()>=1)
                    {
                        Bitmap map = BitmapLoader.loadBitmap(photoList.get(0).get("path").toString());
                        if (map != null) {
                            patorlInfo.setPatorlpic(ImageUtils.toBase64(map));
                        }else
                            patorlInfo.setPatorlpic("");
                    }
                    if (photoList.size()>=2)
                    {
                        Bitmap map = BitmapLoader.loadBitmap(photoList.get(1).get("path").toString());
                        if (map != null) {
                            patorlInfo.setPatorlpic1(ImageUtils.toBase64(map));
                        }else
                            patorlInfo.setPatorlpic1("");
                    }
                    if (photoList.size()>=3)
                    {
                        Bitmap map = BitmapLoader.loadBitmap(photoList.get(2).get("path").toString());
                        if (map != null) {
                            patorlInfo.setPatorlpic2(ImageUtils.toBase64(map));
                        }else
                            patorlInfo.setPatorlpic2("");
                    }

                    // Fresh copies are built so that file paths can be replaced by base64 text
                    // without changing the tasks still shown in taskList.
                    List<T_Point_Task> list=new ArrayList<>();
                    for (PointTaskInfo item:taskList)
                    {
                        T_Point_Task task=new T_Point_Task();
                        task.setPointTaskID(item.getProintTaskID());
                        task.setIserror(item.getTask().getIserror());
                        task.setErrortext(item.getTask().getErrortext());
                        task.setInputvalue(item.getTask().getInputvalue());

                        // Task photo: an empty path sends "" and no image is loaded.
                        if (!item.getTask().getNodeTaskPic().equals(""))
                        {
                            Bitmap map7 = BitmapLoader.loadBitmap(item.getTask().getNodeTaskPic());
                            if (map7 != null) {
                                task.setNodeTaskPic(ImageUtils.toBase64(map7));
                            }else
                                task.setNodeTaskPic("");
                        }
                        else
                            task.setNodeTaskPic("");

                        // Error photos are sent only for flagged tasks and are chained. Each later
                        // one is read only if the one before it is non-empty. For example, pic1
                        // and pic2 set with pic3 empty sends two, and pic4 and pic5 are not
                        // examined.
                        if (!item.getTask().getIserror().equals("0")&&!item.getTask().getErrorpic1().equals(""))
                        {
                            Bitmap map1 = BitmapLoader.loadBitmap(item.getTask().getErrorpic1());
                            if (map1 != null) {
                                task.setErrorpic1(ImageUtils.toBase64(map1));
                            }else
                                task.setErrorpic1("");

                            if (!item.getTask().getErrorpic2().equals(""))
                            {
                                Bitmap map2 = BitmapLoader.loadBitmap(item.getTask().getErrorpic2());
                                if (map2 != null) {
                                    task.setErrorpic2(ImageUtils.toBase64(map2));
                                }else
                                    task.setErrorpic2("");

                                if (!item.getTask().getErrorpic3().equals(""))
                                {
                                    Bitmap map3 = BitmapLoader.loadBitmap(item.getTask().getErrorpic3());
                                    if (map3 != null) {
                                        task.setErrorpic3(ImageUtils.toBase64(map3));
                                    }else
                                        task.setErrorpic3("");

                                    if (!item.getTask().getErrorpic4().equals(""))
                                    {
                                        Bitmap map4 = BitmapLoader.loadBitmap(item.getTask().getErrorpic4());
                                        if (map4 != null) {
                                            task.setErrorpic4(ImageUtils.toBase64(map4));
                                        }else
                                            task.setErrorpic4("");

                                        if (!item.getTask().getErrorpic5().equals(""))
                                        {
                                            Bitmap map5 = BitmapLoader.loadBitmap(item.getTask().getErrorpic5());
                                            if (map5 != null) {
                                                task.setErrorpic5(ImageUtils.toBase64(map5));
                                            }else
                                                task.setErrorpic5("");

                                        }
                                    }
                                }
                            }
                        }

                        list.add(task);
                    }
                    // The copied tasks become patorlInfo's subdata, and the whole object is
                    // serialized to JSON as the data field.
                    patorlInfo.setSubdata(list);
                    FormBody.Builder params = new FormBody.Builder();
                    params.add("action", "patorlpoint");
                    params.add("data", JsonUtil.toJson(patorlInfo));
                    HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
                } catch (Exception e) {
                    // Any exception while loading images or building the request is reported to
                    // the handler as what -1.
                    message.what = -1;
                    message.obj = null;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("IMG_PATH");
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("path", path);
            // Adding the photo here also moves the grid's add cell one place to the right.
            photoList.add(item);
            photoAdapter.notifyDataSetChanged();
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("IMG_PATH");
            System.out.println("获取到拍摄的图片了："+path);
            // A task photo may arrive for a row that was never clicked, so a bare task is created
            // first. Both the list and the adapter item are updated so the two stay in step.
            if(taskList.get(currentPostion).getTask()==null)
            {
                taskList.get(currentPostion).setTask(new T_Point_Task());
                taskAdapter.getItem(currentPostion).setTask(new T_Point_Task());
            }
            taskList.get(currentPostion).getTask().setNodeTaskPic(path);
            taskAdapter.getItem(currentPostion).getTask().setNodeTaskPic(path);
            taskAdapter.notifyDataSetChanged();
        }

        if (requestCode == 9 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("SELECT_NAME");
            // The ID goes into patorlInfo for submit; the name is only shown.
            patorlInfo.setType(data.getStringExtra("SELECT_ID"));
            typeText.setText(name);
        }
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("SELECT_NAME");
            patorlInfo.setLd(data.getStringExtra("SELECT_ID"));
            ldText.setText(name);
        }
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("SELECT_NAME");
            patorlInfo.setHandledptid(data.getStringExtra("SELECT_ID"));
            departmentText.setText(name);
        }

        if (requestCode == 12 && resultCode == RESULT_OK) {
            // The position is echoed back from the extra sent with request code 12. The -1 default
            // means it was missing, and nothing is changed.
            int postion=data.getIntExtra("POSTION",-1);
            if(postion>=0)
            taskList.get(postion).setTask((T_Point_Task)data.getSerializableExtra("SELECT"));
        }

        // Passing the result on to super runs after this screen has handled its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and released here whenever the activity is destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
