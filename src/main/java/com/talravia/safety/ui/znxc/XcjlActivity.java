/*
 * Shows a paged, filterable and sortable list of inspection records from the server, and opens a
 * detail screen when a row is tapped. afterViewsInit reads optional intent extras into the filter
 * fields, wires the views, list and sort headers, and then starts the first load. Every load goes
 * through requestList, which posts the current filter, sort and page fields; its Handler merges
 * the reply into records, the list the adapter shows. A full reload (search, sort, swipe, first
 * open) starts again at page 1, and scrolling to the end asks for the next page.
 */
package com.talravia.safety.ui.znxc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.OnClick;

import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.BmTotalInfo;
import com.talravia.safety.bean.TaskInfo;
import com.talravia.safety.bean.XcjlInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.ui.TypeActivity;

import app.adapter.InspectionLogAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class XcjlActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	EditText queryEdit;
	ImageButton clearSearchButton;
	View menuLayout;
	TextView beginTimeView;
	TextView endTimeView;
	TextView deptView;
	TextView xdDeptView;
	TextView typeView;
	RadioButton allRadio;
	RadioButton dayRadio;
	RadioButton weekRadio;
	RadioButton monthRadio;
	RadioButton allStatusRadio;
	RadioButton errorRadio;
	RadioButton okRadio;
	RadioButton runningRadio;
	EditText taskEdit;
	ImageButton typeClearButton;
	ImageButton deptClearButton;
	ImageButton xdDeptClearButton;
	DateTimePicker beginPicker, endPicker;
	ImageView sortTypeIcon, sortDeptIcon, sortTaskIcon, sortCategoryIcon, sortDateIcon, sortStatusIcon;
	TextView emptyView;
	private TaskInfo taskInfo;
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	private InspectionLogAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it must be changed in place (clear/addAll) and
	 * followed by notifyDataSetChanged.
	 */
	private List<XcjlInfo> records = new ArrayList<XcjlInfo>();
	/**
	 * Next page to request, 1-based; it is advanced only after a successful reply.
	 */
	private int pageIndex = 1;
	/**
	 * Server-reported row count, read only from the page-1 reply; load-more stops once records
	 * reaches it.
	 */
	private int totalCount = 0;
	/**
	 * True while a request is in flight; it blocks load-more and makes the list swallow touches.
	 */
	private boolean loading = false;
	/**
	 * Identifies the latest request. Responses to earlier requests are ignored.
	 */
	private int requestSerial = 0;
	private ProgressDialog progressDialog = null;
	String keyword = "";
	String beginTime = "", endTime = "";
	String sortField = "", sortOrder = "ASC";
	/**
	 * Applied filters: these are the values requestList sends.
	 */
	String deptId = "", xdDeptId = "", typeId = "", taskName = "", taskType = "", status = "";
	/**
	 * Pending picks from the menu; the search button copies them into the applied ids above.
	 */
	String selectedDeptId = "", selectedXdDeptId = "", selectedTypeId = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_xcjl;
	}
	
	/**
	 * Order matters: initViews must find the views before the FLAG block writes to them, and the
	 * list must exist before reloadData runs.
	 */
	@Override
	protected void afterViewsInit() {
		titleView.setText("巡查记录");
		rightMenu.setVisibility(View.GONE);
		rightImage.setVisibility(View.VISIBLE);
		taskInfo = (TaskInfo)getIntent().getSerializableExtra("TaskInfo");
		// With no task passed in, the empty id means all tasks. It is sent as TASKID, and it
		// leaves the task field editable.
		if(taskInfo == null) {
			taskInfo = new TaskInfo();
			taskInfo.setID("");
			taskInfo.setNAME("全部");
		}
		initViews();
		BmTotalInfo bmTotalInfo = (BmTotalInfo)getIntent().getSerializableExtra("BmTotalInfo");
		if(bmTotalInfo != null) {
			// FLAG defaults to 1. Value 2 fills xdDeptId and any other value fills the department
			// filter, both the applied and the selected id, so a menu search keeps it.
			switch(getIntent().getIntExtra("FLAG", 1)){
			case 1:
				selectedDeptId = deptId = bmTotalInfo.getDEPTID();
				deptView.setText(bmTotalInfo.getDEPTNAME());
				deptClearButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				selectedXdDeptId = xdDeptId = bmTotalInfo.getDEPTID();
				xdDeptView.setText(bmTotalInfo.getDEPTNAME());
				xdDeptClearButton.setVisibility(View.VISIBLE);
				break;
			default:
				selectedDeptId = deptId = bmTotalInfo.getDEPTID();
				deptView.setText(bmTotalInfo.getDEPTNAME());
				deptClearButton.setVisibility(View.VISIBLE);
				break;
			}
		}
		// Runs after the FLAG block, so a TYPE of "dept" in the intent overwrites a department set
		// from BmTotalInfo.
		initRecyclerView();
		initSortViews();
		reloadData();
	}

	private void initViews() {
		emptyView = (TextView)findViewById(R.id.tv_nodata);
		titleView.setText("巡查记录-"+taskInfo.getNAME());
		rightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				menuLayout.setVisibility(View.VISIBLE);
			}
		});
		queryEdit = (EditText)findViewById(R.id.query);
		clearSearchButton = (ImageButton)findViewById(R.id.search_clear);
		queryEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The clear button is shown only while the box holds text.
				clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		queryEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action runs a query. Any other action returns false
				// and is handled elsewhere.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
					keyword = queryEdit.getText().toString().trim();
					reloadData();
					handled = true;
				}
				return handled;
			}
		});
		clearSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the box resets the keyword but does not reload; the old results stay
				// until the next search.
				queryEdit.getText().clear();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
				keyword = "";
			}
		});
		menuLayout = findViewById(R.id.ll_menu);
		taskEdit = (EditText)findViewById(R.id.et_rw);
		// A specific task fixes the task-name filter, so the field is filled and locked.
		if(!taskInfo.getID().equals("")){
			taskEdit.setText(taskInfo.getNAME());
			taskEdit.setEnabled(false);
		}
		findViewById(R.id.btn_search);
		findViewById(R.id.btn_cancel);
		beginTimeView = (TextView)findViewById(R.id.txt_begin);
		endTimeView = (TextView)findViewById(R.id.txt_end);
		deptView = (TextView)findViewById(R.id.txt_bm);
		xdDeptView = (TextView)findViewById(R.id.txt_xdbm);
		typeView = (TextView)findViewById(R.id.txt_type);
		typeClearButton = (ImageButton)findViewById(R.id.type_clear);
		deptClearButton = (ImageButton)findViewById(R.id.bm_clear);
		xdDeptClearButton = (ImageButton)findViewById(R.id.xdbm_clear);
		allRadio = (RadioButton)findViewById(R.id.rb_all);
		dayRadio = (RadioButton)findViewById(R.id.rb_day);
		weekRadio = (RadioButton)findViewById(R.id.rb_week);
		monthRadio = (RadioButton)findViewById(R.id.rb_month);
		allStatusRadio = (RadioButton)findViewById(R.id.rb_all_zt);
		errorRadio = (RadioButton)findViewById(R.id.rb_error);
		okRadio = (RadioButton)findViewById(R.id.rb_ok);
		runningRadio = (RadioButton)findViewById(R.id.rb_runing);
		// default range: first day of this month until today
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		beginTimeView.setText(BitmapLoader.formatDate(calendar.getTime()));
		endTimeView.setText(BitmapLoader.getCurrentDate());
		beginTime = beginTimeView.getText().toString();
		endTime = endTimeView.getText().toString();
		// The same calendar is reused to build the picker bounds, the first of January 2018 and
		// the first of January 2030, both at midnight.
		calendar.set(Calendar.YEAR, 2018);calendar.set(Calendar.MONTH, Calendar.JANUARY);calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);calendar.set(Calendar.MINUTE, 0);
		Date date_min = calendar.getTime();
		calendar.set(Calendar.YEAR, 2030);calendar.set(Calendar.MONTH, Calendar.JANUARY);calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);calendar.set(Calendar.MINUTE, 0);
		Date date_max = calendar.getTime();
		// One builder configures both pickers, so they share title, colours and day mode.
		DateTimePicker.Builder builder = new DateTimePicker.Builder(this);
		builder.setTitle("选择时间");
		builder.setTitleVisible(true);
		builder.setHighlightColor(Color.RED);
		builder.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
		builder.setTextColor(0xFF999999);
		builder.setAccentColor(getResources().getColor(R.color.colorAccent));
		builder.setShowDate(true);
		builder.setShowTime(true);
		builder.setMode(DateTimePicker.DatePickerMode.DAY);
		// Picking a date only updates the label; beginTime and endTime change when the search
		// button is pressed.
		beginPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				beginTimeView.setText(BitmapLoader.formatDate(date));
			}
		}, date_min, date_max, builder);
		endPicker =  new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				endTimeView.setText(BitmapLoader.formatDate(date));
			}
		}, date_min, date_max, builder);
		recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		progressDialog = new ProgressDialog(XcjlActivity.this);
		progressDialog.setMessage("正在处理，请稍后...");
	}

	/**
	 * Handles the menu's filter fields, clear buttons, date labels and search/cancel buttons; the
	 * listeners are attached by the view binding class.
	 */
	@OnClick({R.id.txt_bm, R.id.bm_clear, R.id.txt_xdbm, R.id.xdbm_clear,
		R.id.txt_type, R.id.type_clear, R.id.btn_search, R.id.txt_begin,
		R.id.txt_end, R.id.btn_cancel})
	public void onClick(View v) {
		Intent intent = null;
		Date date = null;
		switch(v.getId()) {
		case R.id.txt_bm:
			intent = new Intent(this, DepartmentActivity.class);
			// Request codes 10, 11 and 12 tell onActivityResult which of the type, department or
			// lower-department fields to fill.
			startActivityForResult(intent, 11);
			break;
		case R.id.bm_clear:
			// Clearing resets only the pending id; the applied deptId stays in use until the next
			// search.
			deptView.setText("");
			selectedDeptId = "";
			deptClearButton.setVisibility(View.GONE);
			break;
		case R.id.txt_xdbm:
			intent = new Intent(this, DepartmentActivity.class);
			startActivityForResult(intent, 12);
			break;
		case R.id.xdbm_clear:
			xdDeptView.setText("");
			selectedXdDeptId = "";
			xdDeptClearButton.setVisibility(View.GONE);
			break;
		case R.id.txt_type:
			intent = new Intent(this, TypeActivity.class).putExtra("TYPE", "5");
			startActivityForResult(intent, 10);
			break;
		case R.id.type_clear:
			typeView.setText("");
			selectedTypeId = "";
			typeClearButton.setVisibility(View.GONE);
			break;
		// Commits the menu: dates, task name and pending ids become the applied filters, then the
		// list reloads from page 1.
		case R.id.btn_search:
			menuLayout.setVisibility(View.GONE);
			beginTime = beginTimeView.getText().toString();
			endTime = endTimeView.getText().toString();

			taskName = taskEdit.getText().toString().trim();
			typeId = selectedTypeId;
			deptId = selectedDeptId;
			xdDeptId = selectedXdDeptId;

			// The checks run in order, so the last checked button wins. If none is checked,
			// taskType and status keep their previous values.
			if(allRadio.isChecked()){
				taskType = "";
			}
			if(dayRadio.isChecked()){
				taskType = "1";
			}
			if(weekRadio.isChecked()){
				taskType = "2";
			}
			if(monthRadio.isChecked()){
				taskType = "3";
			}

			if(allStatusRadio.isChecked()){
				status = "";
			}
			if(errorRadio.isChecked()){
				status = "1";
			}
			if(okRadio.isChecked()){
				status = "2";
			}
			if(runningRadio.isChecked()){
				status = "3";
			}
			reloadData();
			break;
		case R.id.btn_cancel:
			// Cancel only hides the menu; pending picks made before it stay and will be applied by
			// a later search.
			menuLayout.setVisibility(View.GONE);
			break;
		case R.id.txt_begin:
			// Opens the picker at the shown date, or at its default when the label does not parse.
			date = BitmapLoader.parseDate(beginTimeView.getText().toString());
			if(date != null) {
				beginPicker.show(date);
			}else {
				beginPicker.show();
			}
			break;
		case R.id.txt_end:
			date = BitmapLoader.parseDate(endTimeView.getText().toString());
			if(date != null) {
				endPicker.show(date);
			}else {
				endPicker.show();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// A cancelled picker leaves every field unchanged; on success the id becomes pending and
		// the name is shown.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 10:
				selectedTypeId = intent.getStringExtra("SELECT_ID");
				typeView.setText(intent.getStringExtra("SELECT_NAME"));
				typeClearButton.setVisibility(View.VISIBLE);
				break;
			case 11:
				selectedDeptId = intent.getStringExtra("SELECT_ID");
				deptView.setText(intent.getStringExtra("SELECT_NAME"));
				deptClearButton.setVisibility(View.VISIBLE);
				break;
			case 12:
				selectedXdDeptId = intent.getStringExtra("SELECT_ID");
				xdDeptView.setText(intent.getStringExtra("SELECT_NAME"));
				xdDeptClearButton.setVisibility(View.VISIBLE);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void reloadData(){
		// Posted to the UI queue, so the spinner and request start after the current call returns;
		// this includes the call at the end of afterViewsInit.
		refreshLayout.post(new Runnable(){
			@Override
			public void run(){
				if(NetworkUtil.isNetworkAvailable(XcjlActivity.this)){
					loading = true;
					// Old rows are not cleared here; they are replaced only when a successful
					// page-1 reply arrives.
					pageIndex = 1;
					refreshLayout.setRefreshing(true);
					requestList();
				}else{
					refreshLayout.setRefreshing(false);
					Toast.makeText(XcjlActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void requestList(){
		// Each call takes a new serial. Its handler compares it with requestSerial at reply time,
		// so only the latest request updates the list.
		final int serial = ++requestSerial;
		// Created on the UI thread, so handleMessage runs there and may touch views and records
		// directly.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(serial != requestSerial){
					return;
				}
				List<XcjlInfo> tmpList = new ArrayList<XcjlInfo>();
				// what 1 with a body is taken as a received reply; anything else falls through
				// with an empty tmpList.
				if (msg.what == 1 && msg.obj != null) {
					try {
						Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
						// On any code but "1", or when parsing throws, tmpList stays empty and
						// pageIndex is unchanged, so the same page is asked for next time.
						if(resultMap.get("code").equals("1")) {
							tmpList = JsonUtil.parseList(resultMap.get("data"), XcjlInfo.class);
							if(pageIndex == 1) {//第一页
								records.clear();
								totalCount = Integer.parseInt(resultMap.get("total"));
							}
							// The page was consumed, so the next request asks for the following
							// one. For example, page 1 succeeds and pageIndex becomes 2.
							pageIndex ++;
						}
					}catch(Exception e) {

					}
				}
				// These run for every reply that passes the serial check, so spinner, footer and
				// the loading flag always reset, even on failure.
				loading = false;
				refreshLayout.setRefreshing(false);
				adapter.setFooterVisibility(View.GONE);
				records.addAll(tmpList);
				adapter.notifyDataSetChanged();
				if(records.size() > 0){
					emptyView.setVisibility(View.GONE);
				}else{
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		};
		RequestParams params = new RequestParams();
		params.put("action", "getpatorllist");
		params.put("page", String.valueOf(pageIndex));
		// The page size of 20 must match the 20 in the load-more check in initRecyclerView.
		params.put("size", "20");
		params.put("q", keyword);
		//时间条件
		params.put("btime", beginTime);
		params.put("etime", endTime);
		//巡查类型
		params.put("type", typeId);
		//巡查任务
		params.put("taskname", taskName);
		params.put("tasktype", taskType);
		//部门
		params.put("deptid", deptId);
		params.put("downdeptid", xdDeptId);
		//状态
		params.put("stater", status);
		// Scope depends on the user: SYSTEMTYPE 11 sends an empty inspector and department code;
		// category "1" sends the user's department code; otherwise userid and xcrid are the user's
		// own id and DEPTCODE is left out.
		if(AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
			params.put("xcrid", "");
			params.put("DEPTCODE", "");
		}else {
			if(AppPrefs.getCurrentUser().getInspectionCategoryType().equals("1")) {
				params.put("xcrid", "");
				params.put("DEPTCODE", AppPrefs.getCurrentUser().getCODE());
			}else {
				params.put("userid", AppPrefs.getCurrentUser().getId());
				params.put("xcrid", AppPrefs.getCurrentUser().getId());//只显示自己的巡查记录
			}
		}
		//排序
		params.put("orname", sortField);
		params.put("ort", sortOrder);
		// An empty id (no task passed in) requests records for all tasks.
		params.put("TASKID", taskInfo.getID());
		HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
	}

	private void initRecyclerView(){
		refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new ListDividerDecoration(this));
		// The adapter reads the same records list the Handler fills.
		adapter = new InspectionLogAdapter(records, this);
		adapter.setFooterLayoutId(R.layout.layout_footer);
		adapter.setOnItemClickListener(position -> {
			// Positions at or past records.size() are ignored, so taps beyond the data rows open
			// nothing.
			if(position >= records.size()){
				return;
			}
			Intent intent = new Intent(XcjlActivity.this, XclcActivity.class);
			intent.putExtra("XcjlInfo", records.get(position));
			startActivity(intent);
		});
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager){
			@Override
			public void onLoadMore(){
				// Fetches more only when idle and the server total is not yet reached.
				if(!loading && records.size() < totalCount){
					adapter.setFooterVisibility(View.VISIBLE);
					// A request is made only when every earlier page came back full. For example,
					// with pageIndex 3 the list must hold exactly 40 rows; a short last page
					// breaks the match and stops further requests.
					if(records.size() == (pageIndex-1)*20) {//说明是需要从服务器加载
						loading = true;
						requestList();
					}
				}
			}
		});
		// While loading, every touch is consumed, so the list can be neither scrolled nor tapped
		// until the reply arrives.
		recyclerView.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				if(loading){
					return true;
				}
				return false;
			}
		});
		// TYPE "type" or "dept" presets one filter as both applied and pending; any other value,
		// or none, leaves the filters as they are.
		String type = getIntent().getStringExtra("TYPE");
		type = type != null ? type : "";
		if(type.equals("type")) {//表示只显示某个巡查类别
			selectedTypeId = typeId = getIntent().getStringExtra("ID");
			typeView.setText(getIntent().getStringExtra("NAME"));
			typeClearButton.setVisibility(View.VISIBLE);
		}else if(type.equals("dept")) {//表示只显示某个部门
			selectedDeptId = deptId = getIntent().getStringExtra("ID");
			deptView.setText(getIntent().getStringExtra("NAME"));
			deptClearButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each of the six headers sets sortField to its server column, shows only its own arrow, and
	 * reloads from page 1.
	 */
	private void initSortViews(){
		sortTypeIcon = (ImageView)findViewById(R.id.iv_sort_lb);
		sortDeptIcon = (ImageView)findViewById(R.id.iv_sort_bm);
		sortTaskIcon = (ImageView)findViewById(R.id.iv_sort_rw);
		sortCategoryIcon = (ImageView)findViewById(R.id.iv_sort_pl);
		sortDateIcon = (ImageView)findViewById(R.id.iv_sort_rq);
		sortStatusIcon = (ImageView)findViewById(R.id.iv_sort_zt);
		findViewById(R.id.sort_lb).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Toggle rule: a second tap on the column while ascending switches to DESC; a tap
				// on a new column, or on this one while descending, switches to ASC. For example,
				// the first tap gives ASC, the second DESC, the third ASC again.
				if(sortField.equals("InspectionCategoryCN") && sortOrder.equals("ASC")){
					sortTypeIcon.setImageResource(R.mipmap.desc);
					sortOrder = "DESC";
				}else{
					sortTypeIcon.setImageResource(R.mipmap.asc);
					sortOrder = "ASC";
				}
				sortField = "InspectionCategoryCN";
				sortTypeIcon.setVisibility(View.VISIBLE);
				sortDeptIcon.setVisibility(View.GONE);
				sortTaskIcon.setVisibility(View.GONE);
				sortCategoryIcon.setVisibility(View.GONE);
				sortDateIcon.setVisibility(View.GONE);
				sortStatusIcon.setVisibility(View.GONE);
				reloadData();
			}
		});
		findViewById(R.id.sort_bm).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(sortField.equals("DEPTNAME") && sortOrder.equals("ASC")){
					sortDeptIcon.setImageResource(R.mipmap.desc);
					sortOrder = "DESC";
				}else{
					sortDeptIcon.setImageResource(R.mipmap.asc);
					sortOrder = "ASC";
				}
				sortField = "DEPTNAME";
				sortTypeIcon.setVisibility(View.GONE);
				sortDeptIcon.setVisibility(View.VISIBLE);
				sortTaskIcon.setVisibility(View.GONE);
				sortCategoryIcon.setVisibility(View.GONE);
				sortDateIcon.setVisibility(View.GONE);
				sortStatusIcon.setVisibility(View.GONE);
				reloadData();
			}
		});
		findViewById(R.id.sort_rw).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(sortField.equals("TaskName") && sortOrder.equals("ASC")){
					sortTaskIcon.setImageResource(R.mipmap.desc);
					sortOrder = "DESC";
				}else{
					sortTaskIcon.setImageResource(R.mipmap.asc);
					sortOrder = "ASC";
				}
				sortField = "TaskName";
				sortTypeIcon.setVisibility(View.GONE);
				sortDeptIcon.setVisibility(View.GONE);
				sortTaskIcon.setVisibility(View.VISIBLE);
				sortCategoryIcon.setVisibility(View.GONE);
				sortDateIcon.setVisibility(View.GONE);
				sortStatusIcon.setVisibility(View.GONE);
				reloadData();
			}
		});
		findViewById(R.id.sort_pl).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(sortField.equals("TYPECN") && sortOrder.equals("ASC")){
					sortCategoryIcon.setImageResource(R.mipmap.desc);
					sortOrder = "DESC";
				}else{
					sortCategoryIcon.setImageResource(R.mipmap.asc);
					sortOrder = "ASC";
				}
				sortField = "TYPECN";
				sortTypeIcon.setVisibility(View.GONE);
				sortDeptIcon.setVisibility(View.GONE);
				sortTaskIcon.setVisibility(View.GONE);
				sortCategoryIcon.setVisibility(View.VISIBLE);
				sortDateIcon.setVisibility(View.GONE);
				sortStatusIcon.setVisibility(View.GONE);
				reloadData();
			}
		});
		findViewById(R.id.sort_rq).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(sortField.equals("PatrolTime") && sortOrder.equals("ASC")){
					sortDateIcon.setImageResource(R.mipmap.desc);
					sortOrder = "DESC";
				}else{
					sortDateIcon.setImageResource(R.mipmap.asc);
					sortOrder = "ASC";
				}
				sortField = "PatrolTime";
				sortTypeIcon.setVisibility(View.GONE);
				sortDeptIcon.setVisibility(View.GONE);
				sortTaskIcon.setVisibility(View.GONE);
				sortCategoryIcon.setVisibility(View.GONE);
				sortDateIcon.setVisibility(View.VISIBLE);
				sortStatusIcon.setVisibility(View.GONE);
				reloadData();
			}
		});
		findViewById(R.id.sort_zt).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				if(sortField.equals("Stater") && sortOrder.equals("ASC")){
					sortStatusIcon.setImageResource(R.mipmap.desc);
					sortOrder = "DESC";
				}else{
					sortStatusIcon.setImageResource(R.mipmap.asc);
					sortOrder = "ASC";
				}
				sortField = "Stater";
				sortTypeIcon.setVisibility(View.GONE);
				sortDeptIcon.setVisibility(View.GONE);
				sortTaskIcon.setVisibility(View.GONE);
				sortCategoryIcon.setVisibility(View.GONE);
				sortDateIcon.setVisibility(View.GONE);
				sortStatusIcon.setVisibility(View.VISIBLE);
				reloadData();
			}
		});
	}

	@Override
	public void onRefresh(){
		loading = true;
		pageIndex = 1;
		adapter.setFooterVisibility(View.GONE);
		records.clear();
		if(NetworkUtil.isNetworkAvailable(this)){
			requestList();
		}else{
			// With no network, loading is reset and the now empty list is redrawn, so the empty
			// state matches the cleared records.
			loading = false;
			adapter.notifyDataSetChanged();
			refreshLayout.setRefreshing(false);
			Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
		}
	}
}
