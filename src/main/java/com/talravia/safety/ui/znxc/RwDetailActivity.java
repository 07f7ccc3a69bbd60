/*
 * Edits one inspection task, either a new one or one passed in the intent as "TASKINFO", and
 * submits it to the server. afterViewsInit loads or creates taskInfo, then initViews binds the
 * views and the list adapter, then bindTaskInfo fills the fields. bindTaskInfo must run after
 * initViews because it writes to the text views and, for an existing task, starts a request whose
 * reply uses the adapter. Pickers and child activities write their choices into taskInfo and into
 * the shared executeTimes list that the adapter displays. The submit button copies the screen
 * state into taskInfo, validates it, and posts it as JSON with action "addtask" or "editask".
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TaskInfo;
import com.talravia.safety.bean.TaskInfo.T_InspectionTask_Child;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.TypeActivity;
import com.talravia.safety.widget.SwitchButton;
import com.talravia.wheelview.DateHelper;
import com.talravia.wheelview.DateFormatChecker;
import com.talravia.wheelview.PeriodProvider;
import com.talravia.wheelview.DatePicker;

import app.adapter.InspectionTaskAdapter;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.HttpUtil;

import http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RwDetailActivity extends BaseActivity {




    /**
     * Weekday labels for weekly tasks, with index 0 for Monday; the chosen label itself is stored
     * as the begin time of the single execution entry.
     */
    public static String[] weekNames = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"}; // 从周一到周日

    /**
     * Day labels for monthly tasks, 01 through 30; the chosen string is stored as-is, so index 4
     * stores "05" as the begin time.
     */
    public static String[] dayNumbers = {"01", "02", "03", "04", "05", "06", "07", "08", "09",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"}; // 从1号到30号


    /**
     * The task being edited. It is set once in afterViewsInit; pickers and onActivityResult write
     * into it, and saveTask serializes all of it.
     */
    private TaskInfo taskInfo;

    TextView nameText;
    TextView typeText;
    TextView pathText;
    TextView executorText;
    TextView executor1Text;
    TextView executor2Text;
    TextView executor3Text;
    TextView executeTimeText;
    TextView categoryText;
    /**
     * Shown as checked when the task's flag is "1"; submit writes back "1" or "0".
     */
    SwitchButton enableSwitch;
    SwitchButton orderSwitch;

    private RecyclerView recyclerView;
    /**
     * Holds the same list object as executeTimes, so changing that list and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private InspectionTaskAdapter adapter;

    /**
     * Recreated on every showDatePicker call; the confirm button reads whichever picker was built
     * last.
     */
    private DatePicker datePicker;

    /**
     * Monthly choice: replaces every existing entry with one entry whose end time is empty, and
     * hands the list to taskInfo at once.
     */
    private void showDayPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(dayNumbers, (dialog, which) -> {
            executeTimeText.setText(dayNumbers[which]);
            executeTimes.clear();
            T_InspectionTask_Child info = new T_InspectionTask_Child(dayNumbers[which], "");
            executeTimes.add(info);
            taskInfo.setExecuttime(executeTimes);
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Posts action "gettaskextime" with the task ID; the handler treats what == 1 with a body as a
     * reply. loaded becomes true once the reply parses, even when code is not "1". In that case
     * data stays empty and the shown list is cleared. A parse error or a missing code throws
     * inside the try and leaves loaded false.
     */
    @SuppressLint("HandlerLeak")
    private void loadExecuteTimes() {
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<T_InspectionTask_Child> data= new ArrayList<T_InspectionTask_Child>();
                boolean loaded = false;
                if (msg.what == 1 && msg.obj != null) {
                        try {
                            Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                            if (result.get("code").equals("1")) {
                                data = JsonUtil.parseList(result.get("data"), TaskInfo.T_InspectionTask_Child.class);
                            }
                            loaded = true;
                        }catch (Exception e){}
                   }
                // A failed request or an unreadable reply keeps the shown times and tells the user
                // instead.
                if (!loaded) {
                    adapter.setFooterVisibility(View.GONE);
                    Toast.makeText(RwDetailActivity.this, "加载执行时间失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clears and refills in place rather than replacing the list, because the adapter
                // keeps a reference to this exact list.
                executeTimes.clear();
                // 隐藏尾部
                adapter.setFooterVisibility(View.GONE);
                executeTimes.addAll(data);
                // The single-time row shows only the first entry's begin time; with no entries,
                // the previous text stays.
                if(data.size()>0) executeTimeText.setText(data.get(0).getBEGINTIME());
                // 通知数据发生变化
                adapter.notifyDataSetChanged();

            }};

        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "gettaskextime");
        params.put("TaskID", taskInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
 }

    /**
     * Weekly choice: the same replace-with-one-entry rule as showDayPicker, using weekNames.
     */
    private void showWeekPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(weekNames, (dialog, which) -> {
            executeTimeText.setText(weekNames[which]);
            executeTimes.clear();
            T_InspectionTask_Child info = new T_InspectionTask_Child(weekNames[which], "");
            executeTimes.add(info);
            taskInfo.setExecuttime(executeTimes);
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * A null or empty ID marks a new task: the type comes from the "RWLX" extra and the category
     * from the current user, with nothing else filled. An existing task fills every field and then
     * requests its execution times. In both cases TYPE must be set at this point, because it is
     * compared with equals afterwards.
     */
    private void bindTaskInfo(){
        if(taskInfo.getID()==null|| taskInfo.getID().equals("")) {
            String type = getIntent().getStringExtra("RWLX");
            if(type!=null){
                taskInfo.setTYPE(type);
                taskInfo.setInspectionCategory(AppPrefs.getCurrentUser().getInspectionCategory());
                categoryText.setText(AppPrefs.getCurrentUser().getInspectionCategoryCN());
            }

        }else {

            nameText.setText(taskInfo.getNAME());
            pathText.setText(taskInfo.getPATROLPATHNAME());
            categoryText.setText(taskInfo.getInspectionCategoryCN());
            executorText.setText(taskInfo.getEXECUTORMAN());
            executor1Text.setText(taskInfo.getEXECUTOR1MAN());
            executor2Text.setText(taskInfo.getEXECUTOR2MAN());
            executor3Text.setText(taskInfo.getEXECUTOR3MAN());
            // Comparing against the literal first makes a missing flag show as off instead of
            // throwing.
            if("1".equals(taskInfo.getIsEnable())) {
                enableSwitch.setChecked(true);
            } else{
                enableSwitch.setChecked(false);
            }
            if(taskInfo.getISORDERBY().equals("1")) {
                orderSwitch.setChecked(true);
            } else {
                orderSwitch.setChecked(false);
            }
            loadExecuteTimes();
        }
        // Daily ("1") shows the ll_zxsjb list section and hides the rl_zxsj single-time row;
        // weekly ("2") and monthly ("3") do the reverse. Any other value changes neither.
        if(taskInfo.getTYPE().equals("1")) {
            typeText.setText("每日巡查");
            findViewById(R.id.rl_zxsj).setVisibility(View.GONE);
            findViewById(R.id.ll_zxsjb).setVisibility(View.VISIBLE);
        }else if(taskInfo.getTYPE().equals("2")) {
            typeText.setText("每周巡查");
            findViewById(R.id.rl_zxsj).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_zxsjb).setVisibility(View.GONE);
        }else if(taskInfo.getTYPE().equals("3")) {
            typeText.setText("每月巡查");
            findViewById(R.id.rl_zxsj).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_zxsjb).setVisibility(View.GONE);
        }
    }

    /**
     * The submit handler first copies the list, name and switches into taskInfo. It then checks,
     * in order, name, path, main executor and execution times, and shows only the first failing
     * message. Executors 1 to 3 are optional. When every check passes, saveTask runs and no toast
     * is shown.
     */
    private void initViews() {
        rightMenu.setOnClickListener( (View view) -> {
            taskInfo.setExecuttime(executeTimes);
            taskInfo.setNAME(nameText.getText().toString().trim());
            taskInfo.setIsEnable(enableSwitch.isChecked() ? "1" : "0");
            taskInfo.setISORDERBY(orderSwitch.isChecked() ? "1" : "0");
            String msg = "";
            if (taskInfo.getNAME().equals("")) {
                msg = "任务名称不能为空！";
            } else if (taskInfo.getPATHID() == null || taskInfo.getPATHID().equals("")) {
                msg = "请选择巡查线路！";
            }else if (taskInfo.getExecutor() == null || taskInfo.getExecutor().equals("")) {
                msg = "请选择执行人！";
            }else if (taskInfo.getExecuttime() == null || taskInfo.getExecuttime().size() == 0) {
                msg = "请选择执行时间！";
            } else {
                saveTask();
                return;
            }
            showToast(msg);

        });


        // These lookups must finish before bindTaskInfo writes to the views.
        nameText = findViewById(R.id.tv_rwmc);
        typeText = findViewById(R.id.tv_rwlx);
        pathText = findViewById(R.id.tv_xcxl);
        executorText = findViewById(R.id.tv_zxr);
        executor1Text = findViewById(R.id.tv_zxr1);
        executor2Text = findViewById(R.id.tv_zxr2);
        executor3Text = findViewById(R.id.tv_zxr3);
        executeTimeText = findViewById(R.id.tv_zxsj);
        enableSwitch = findViewById(R.id.cb_check);
        orderSwitch = findViewById(R.id.cb_sorft);
        categoryText = findViewById(R.id.tv_xclb);

        // Shown and hidden by showLoading around the save request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");

        recyclerView = findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager linearLayoutManager =
                new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, RecyclerView.VERTICAL));
        // The adapter is given executeTimes itself, not a copy, which the in-place updates
        // elsewhere rely on.
        adapter = new InspectionTaskAdapter(executeTimes, this);
        adapter.setFooterLayoutId(R.layout.layout_footer);
        // The tag holds the row's data position. A position past the last entry is ignored: with
        // three entries, tag 3 returns without removing anything.
        adapter.setDeleteClickListener(view->{
            int position = (Integer)view.getTag();// 实际的数据的位置
            if (position > executeTimes.size() - 1) return;
            executeTimes.remove(position);
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Category picker; its result comes back under request code 14.
     */
    public void SelectXclb(View v) {
        Intent intent= new Intent(this, TypeActivity.class);
        intent.putExtra("TYPE","5");
        startActivityForResult(intent, 14);
    }

    /**
     * Path picker, filtered by the currently chosen category; its result comes back under request
     * code 9.
     */
    public void SelectXcxl(View v){
        Intent intent= new Intent(this, SelectPatrolPathActivity.class);
        intent.putExtra("TYPE",taskInfo.getInspectionCategory());//巡查类别
        intent.putExtra("TYPE_NAME",taskInfo.getInspectionCategoryCN());
        startActivityForResult(intent, 9);
    }
    /**
     * Request codes 10 to 13 pick the main executor and executors 1, 2 and 3 respectively, all
     * through the same screen.
     */
    public void SelectZxr(View v){
        Intent intent= new Intent(this, SelectExecutorActivity.class);
        startActivityForResult(intent, 10);
    }
    public void SelectZxr1(View v){
        Intent intent= new Intent(this, SelectExecutorActivity.class);
        startActivityForResult(intent, 11);
    }
    public void SelectZxr2(View v){
        Intent intent= new Intent(this, SelectExecutorActivity.class);
        startActivityForResult(intent, 12);
    }
    public void SelectZxr3(View v){
        Intent intent= new Intent(this, SelectExecutorActivity.class);
        startActivityForResult(intent, 13);
    }
    /**
     * Weekly tasks get the weekday list; any other type gets the day-of-month list.
     */
    public void SelectZxsj(View v){
        if (taskInfo.getTYPE().equals("2"))
        showWeekPicker();
        else
        showDayPicker();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rw_detail;
    }

    /**
     * A task missing from the intent becomes a new task whose ADDMAN is the current user's id; its
     * empty ID later makes bindTaskInfo and saveTask treat it as new.
     */
    @Override
    protected void afterViewsInit() {
        titleView.setText("任务详情");
        rightMenu.setText("提交");
        rightMenu.setVisibility(View.VISIBLE);
        taskInfo = (TaskInfo) getIntent().getSerializableExtra("TASKINFO");
        if (taskInfo == null) {
            taskInfo = new TaskInfo();
            taskInfo.setADDMAN(AppPrefs.getCurrentUser().getId());
        }
        initViews();
        bindTaskInfo();
    }


    /**
     * Opens the picker in range mode, so confirming appends a new time range to executeTimes
     * instead of replacing it.
     */
    public void addtime(View v) {
        showDatePicker(false);
    }
    /**
     * The list is shared by the adapter, the pickers, the loader and submit; it is never
     * reassigned, so they always see the same entries.
     */
    List<T_InspectionTask_Child> executeTimes = new ArrayList<>();
    /**
     * The action is "addtask" when the ID is null or empty, otherwise "editask", and the whole
     * task goes under "data" as JSON. Code "1" shows the server message and closes the screen. Any
     * other code shows the message and stays open. An exception, an empty body or what != 1 shows
     * the generic failure text. The loading dialog is dismissed after every branch.
     */
    public void saveTask() {
        showLoading(true);
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                            if (result.get("code").equals("1")) {
                                Toast.makeText(RwDetailActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(RwDetailActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(RwDetailActivity.this, "操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(RwDetailActivity.this, "操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RwDetailActivity.this, "操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }

                showLoading(false);
            }
        };
        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", (taskInfo.getID()==null||taskInfo.getID().equals("")) ? "addtask" : "editask");
        params.put("data", JsonUtil.toJson(taskInfo));
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
    }
    /**
     * Each child screen returns SELECT_ID, which is stored in taskInfo, and SELECT_NAME, which is
     * shown. A result that is not RESULT_OK leaves the previous choice in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9 && resultCode == RESULT_OK) {
            taskInfo.setPATHID(data.getStringExtra("SELECT_ID"));
            pathText.setText(data.getStringExtra("SELECT_NAME"));
        }
        if (requestCode == 10 && resultCode == RESULT_OK) {
            taskInfo.setExecutor(data.getStringExtra("SELECT_ID"));
            executorText.setText(data.getStringExtra("SELECT_NAME"));
        }
        if (requestCode == 11 && resultCode == RESULT_OK) {
            taskInfo.setExecutor1(data.getStringExtra("SELECT_ID"));
            executor1Text.setText(data.getStringExtra("SELECT_NAME"));
        }
        if (requestCode == 12 && resultCode == RESULT_OK) {
            taskInfo.setExecutor2(data.getStringExtra("SELECT_ID"));
            executor2Text.setText(data.getStringExtra("SELECT_NAME"));
        }
        if (requestCode == 13 && resultCode == RESULT_OK) {
            taskInfo.setExecutor3(data.getStringExtra("SELECT_ID"));
            executor3Text.setText(data.getStringExtra("SELECT_NAME"));
        }
        if (requestCode == 14 && resultCode == RESULT_OK) {
            taskInfo.setInspectionCategory(data.getStringExtra("SELECT_ID"));
            categoryText.setText(data.getStringExtra("SELECT_NAME"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private ProgressDialog progressDialog = null;
    /**
     * Wraps the dialog created in initViews, so it must not be called before initViews has run.
     */
    void showLoading(Boolean show) {
        if (show) {
            progressDialog.show();
        }else
            progressDialog.dismiss();
    }

    /**
     * The dialog is shown before its window gets the custom layout, so that layout replaces the
     * content AlertDialog installs when it is shown. Clearing the two focus flags lets the window
     * take keyboard input.
     */
    public void showDatePicker(boolean isOnlyDatePicker) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.show_range_popup_window, null);
        window.setContentView(view);
        TextView textViewTitle = (TextView)view.findViewById(R.id.tv_date);
        textViewTitle.setText("请选择巡查时间");
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.date_select);
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.time_select);
        PeriodProvider provider = new PeriodProvider(this);
        datePicker = new DatePicker(view, true);
        datePicker.periodItems = provider.getPeriods();
        // Starts from DateHelper's date if it passes the yyyy-MM-dd check; otherwise, or if
        // parsing throws, the calendar keeps the current time.
        String dateStr = DateHelper.getDateString();
        Calendar calendar = Calendar.getInstance();
        if (DateFormatChecker.isValidDate(dateStr, "yyyy-MM-dd")) {
            try {
                calendar.setTime(new Date(dateStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // today is used only by the date-only branch when it applies the chosen date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        datePicker.setDateTime(year, month, day, hour, minute);
        View imgCancel = view.findViewById(R.id.img_cancel);
        View imgEnsure = view.findViewById(R.id.img_ensure);
        // true shows only the date section, and false shows only the time-range section.
        if (isOnlyDatePicker){
            linearLayout2.setVisibility(View.GONE);
            linearLayout1.setVisibility(View.VISIBLE);
        }else {
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout1.setVisibility(View.GONE);
        }
        imgCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        imgEnsure.setOnClickListener(v -> {
            if (isOnlyDatePicker){
                DateFormatChecker.applyDate(this, today, datePicker.getSelectedDate());
            }else {
                // The range is split on "-", with the first part as the begin time and the second
                // as the end time; "A-B" gives begin "A" and end "B".
                String time = datePicker.getSelectedRange();
                executeTimes.add( new T_InspectionTask_Child(time.split("-")[0], time.split("-")[1]));
                adapter.notifyDataSetChanged();
            }

            dialog.dismiss();
        });
    }
}
