/*
 * Lists per-department statistics for the current user's department, loaded from the server in
 * pages of 50. The FLAG intent extra (default 1) chooses both the server action and the activity
 * that a tapped row opens, and the row is passed to it under the key BmTotalInfo. afterViewsInit
 * reads FLAG and then runs initViews and initList, and initList starts the first load through
 * resetAndLoad. The reply to page 1 supplies total, which bounds the paging. Callers set loading
 * before calling loadData, because loadData does not set it itself.
 */
package com.talravia.safety.ui.znxc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.BmTotalInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.DeptTotalAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BmListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	TextView noDataView;
	EditText queryEdit;
	ImageButton clearButton;
	private DeptTotalAdapter adapter;
	private List<BmTotalInfo> items = new ArrayList<>();
	private int page = 1;
	/**
	 * The row count reported by the server. It is read only from the page-1 reply and caps
	 * load-more.
	 */
	private  int total = 0;
	private boolean loading = false;
	private ProgressDialog progressDialog = null;
	/**
	 * Sent as q. It is set only when the user runs a search and is emptied by the clear button.
	 */
	String keyword = "";
	/**
	 * 1, 2 or any other value. It selects the action name in loadData and the target activity in
	 * the row click listener.
	 */
	int flag = 1;

	private void loadData() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				List<BmTotalInfo> nodeList = new ArrayList<>();
				try {
					if (msg.what == 1) {
						if (msg.obj != null) {
							Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
							// Any non-empty data string counts as success and advances the page. A
							// missing key throws, and the catch then leaves nodeList empty.
							if (!map.get("data").equals("")) {
								nodeList = JsonUtil.parseList(map.get("data"), BmTotalInfo.class);
								if (page == 1) {
									items.clear();
									total = Integer.parseInt(map.get("total"));
								}
								page++;
							}
						}
					}
				} catch (Exception e) {
				}
				loading = false;
				refreshLayout.setRefreshing(false);
				adapter.setFooterVisibility(View.GONE);
				items.addAll(nodeList);
				adapter.notifyDataSetChanged();
				if (items.size() > 0) {
					noDataView.setVisibility(View.GONE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
				}
			}
		};
		okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
		params.add("action", flag == 1?"patorseachpatorlgg":(flag == 2 ? "patorseachtaskgg":"patorseachpathgg"));
		params.add("page", String.valueOf(page));
		params.add("size", "50");
		params.add("q", keyword);
		// Scopes every request to the department of the user returned by AppPrefs.
		params.add("deptcode", AppPrefs.getCurrentUser().getDEPTCODE());
		HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
	}

	private void initList() {
		refreshLayout.setColorSchemeResources(com.talravia.hprs.R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
		adapter = new DeptTotalAdapter(items, this);
		adapter.setFooterLayout(R.layout.layout_footer);
		// Opens XcjlActivity when flag is 1, RwxdActivity when it is 2, and XlglActivity
		// otherwise, passing the tapped row as an extra.
		adapter.setItemClickListener((position)->{
			Intent i;
			if(flag == 1){
				i =new Intent(BmListActivity.this, XcjlActivity.class);
			}else if(flag == 2){
				i =new Intent(BmListActivity.this, RwxdActivity.class);
			}else{
				i =new Intent(BmListActivity.this, XlglActivity.class);
			}
			i.putExtra("BmTotalInfo",items.get(position));
			startActivity(i);
		});
		recyclerView.setAdapter(adapter);
		// 加载更多
		recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
			@Override
			public void onLoadMore() {
				if (!loading) {
					int count = page;
					// For example, with total 120: after page 1, items holds 50 rows and page is
					// 2, so 50 equals 50 and page 2 loads. After page 2 there are 100 rows and
					// page is 3, so page 3 loads. With 120 rows, size is no longer below total and
					// loading stops.
					if (items.size() < total) {
						//刷新显示脚步
						adapter.setFooterVisibility(View.VISIBLE);
                        int pageSize  = 50;
						if (items.size() == (count - 1) * pageSize) {
							// Set here because loadData does not set it. This blocks a second
							// scroll callback from repeating the request.
							loading = true;
							loadData();
						}
					}
				}
			}

		});

		// 加载中时屏蔽列表触摸
		recyclerView.setOnTouchListener((view, motionEvent) -> loading);
		resetAndLoad();
	}

	private void initViews() {
		noDataView = (TextView)findViewById(R.id.tv_nodata);
		// afterViewsInit hides rightMenu, so this handler only takes effect if the menu is shown
		// again.
		rightMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BmListActivity.this, XlModifyActivity.class));
			}
		});
        findViewById(R.id.rl_search).setVisibility(View.GONE);
		queryEdit = (EditText)findViewById(R.id.query);
		clearButton = (ImageButton)findViewById(R.id.search_clear);
		queryEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
				if (s.length() > 0)
					clearButton.setVisibility(View.VISIBLE);
				else
					clearButton.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 搜索结果
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
					// The keyword is captured once per search, so later pages reuse it.
					keyword = queryEdit.getText().toString().trim();
					resetAndLoad();
					return true;
				}
				return false;
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryEdit.getText().clear();
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
				// Only resets the keyword. The list is not reloaded until the next search or
				// refresh.
				keyword = "";
			}
		});
		recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在处理，请稍后...");
	}

	private void resetAndLoad() {
		refreshLayout.post(() -> {
			if (NetworkUtil.isNetworkAvailable(BmListActivity.this)) {
				// The old rows stay visible until the page-1 reply clears them in the handler.
				loading = true;
				page = 1;
				refreshLayout.setRefreshing(true);
				loadData();
			} else {
				refreshLayout.setRefreshing(false);
				Toast.makeText(BmListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	protected void afterViewsInit() {
		titleView.setText("各部门数据统计");
		rightMenu.setText("添加");
		rightMenu.setVisibility(View.GONE);
		// Read before initViews and initList, because loadData and the row click listener both
		// depend on it.
		flag = getIntent().getIntExtra("FLAG", 1);
		initViews();
		initList();
	}

	@Override
	public void onRefresh() {
		loading = true;
		page = 1;
		adapter.setFooterVisibility(View.GONE);
		items.clear();
		// When online, the cleared list is only redrawn when the reply arrives. The offline branch
		// redraws it empty at once.
		if (NetworkUtil.isNetworkAvailable(BmListActivity.this)) {
			loadData();
		} else {
			loading = false;
			adapter.notifyDataSetChanged();
			refreshLayout.setRefreshing(false);
			Toast.makeText(BmListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
