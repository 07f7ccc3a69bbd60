/*
 * Shows a paged, searchable list of LeaderInfo records, each page fetched from UserHandler.ashx
 * with action mufreauditlist. Each onResume, and each swipe, calls onRefresh, which clears the
 * list and requests page 1. Scrolling to the bottom requests the next page only when the rows fill
 * every page fetched so far. The search box's IME search action and the menu's search button go
 * through refreshList. loadPage sends the request with a Handler that parses the reply, appends to
 * leaders, advances page and notifies the adapter. The fields page, loading and leaders are shared
 * by all of these paths, and loading also blocks touches on the list.
 */
package com.talravia.safety.ui.company;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.LeaderInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.ListDividerDecoration;

import app.adapter.LeaderAdapter;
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

/**
 * Registered as the refresh layout's listener in setupRecyclerView, so a swipe-down gesture ends
 * up in onRefresh.
 */
public class LeaderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
   /**
    * Filled by LeaderListActivity_ViewBinding; these are null until that binding runs.
    */
   @BindView(R.id.tv_nodata)
   TextView tv_nodata;
   @BindView(R.id.query)
   EditText query;
   @BindView(R.id.search_clear)
   ImageButton clearSearch;
   @BindView(R.id.ll_menu)
   View ll_menu;
   @BindView(R.id.btn_cancel)
   View btn_cancel;
   @BindView(R.id.btn_search)
   View btn_search;
   @BindView(R.id.txt_begin)
   TextView txt_begin;
   @BindView(R.id.txt_end)
   TextView  txt_end;
   @BindView(R.id.recyclerView)
   RecyclerView mRecyclerView;
   @BindView(R.id.refreshLayout)
   SwipeRefreshLayout mRefreshLayout;
   @BindView(R.id.ll_bottom)
   View ll_bottom;

   /**
    * leaders is handed to the adapter and is only changed in place, with clear and addAll,
    * followed by notifyDataSetChanged.
    */
   private LeaderAdapter adapter;
   private List<LeaderInfo> leaders = new ArrayList<>();
   /**
    * Next page to request, counting from 1. Example: after two full pages of 20, page is 3 and
    * leaders holds 40, which equals (3-1)*20, so load-more may fire again. If page 3 returns 7
    * rows, size 47 no longer matches 60 and loading stops.
    */
   private int page = 1;
   private int pageSize = 20;
   /**
    * Set true by onRefresh and onLoadMore, and cleared when the handler runs or the network check
    * fails.
    */
   private boolean loading = false;
   /**
    * Sent as the flg request parameter; nothing in this class changes it.
    */
   private int auditFlag = 2;

   DateTimePicker startPicker;
   DateTimePicker endPicker;
   ProgressDialog progressDialog;

   public LeaderListActivity() {
      new ArrayList<>();
   }

   /**
    * Posting to the refresh layout's queue makes the spinner update and reload run on the main
    * thread after pending layout work. Unlike onRefresh, old rows stay until a successful page-1
    * reply clears them.
    */
   private void refreshList() {
      mRefreshLayout.post(() -> {
         if (NetworkUtil.isNetworkAvailable(LeaderListActivity.this)) {
            mRefreshLayout.setRefreshing(true);
            page = 1;
            loadPage();
         } else {
            mRefreshLayout.setRefreshing(false);
            Toast.makeText(LeaderListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
         }
      });
   }
   private void loadPage() {
      // Created without a Looper on the main thread, where every caller of loadPage runs, so
      // handleMessage can touch views directly.
      Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
            List<LeaderInfo> tmpLeaders = new ArrayList<>();
            // Any other what value, a null body or an exception leaves tmpLeaders empty, but the
            // spinner, footer and loading reset below still run.
            if (msg.what == 1 && msg.obj != null) {
               try {
                  Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                  // A reply without a code key makes get return null, and the NullPointerException
                  // is swallowed by the outer catch.
                  if (result.get("code").equals("1")) {
                     // 当前页列表数据
                     tmpLeaders = JsonUtil.parseList(result.get("data"), LeaderInfo.class);
                     try{
                        // Page 1 clears old rows only after a successful reply, so a failed
                        // refresh from refreshList keeps what was shown.
                        if (page == 1) {
                           leaders.clear();
                        }
                        // An empty page leaves page unchanged, so the size check in onLoadMore
                        // stops asking for more.
                        if (tmpLeaders.size()>0) {
                           page++;
                        }
                     }catch(Exception e){}
                  }
               } catch (Exception e) {
               }
            }
            // Runs on every outcome, ending the loading state that gates load-more and touches.
            loading = false;
            mRefreshLayout.setRefreshing(false);
            adapter.setFooterVisibility(View.GONE);
            // 列表数据
            leaders.addAll(tmpLeaders);
            adapter.notifyDataSetChanged();
            // The empty-state text depends on the whole list, not on the page just loaded.
            if(leaders.size()>0){
               tv_nodata.setVisibility(View.GONE);
            }else{
               tv_nodata.setVisibility(View.VISIBLE);
            }
         }
      };
      RequestParams params = new RequestParams();
      params.put("action", "mufreauditlist");
      params.put("userid", AppPrefs.getCurrentUser().getId());
      params.put("flg", String.valueOf(auditFlag));
      params.put("page", String.valueOf(page));
      params.put("size", String.valueOf(pageSize));
      // The search text is sent as typed; with nothing entered it is an empty string.
      params.put("q", query.getText().toString());
      HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
   }

   private void setupListeners() {
      // The right image opens the ll_menu overlay; tapping the overlay or cancel hides it again.
      rightImage.setOnClickListener(v -> {
         ll_menu.setVisibility(View.VISIBLE);
      });
      ll_menu.setOnClickListener(v -> {
         ll_menu.setVisibility(View.GONE);
      });
      btn_cancel.setOnClickListener(v -> {
         ll_menu.setVisibility(View.GONE);
      });
      // Hides the menu and reloads from page 1 with the current search text.
      btn_search.setOnClickListener(v -> {
         ll_menu.setVisibility(View.GONE);
         refreshList();
      });
      // 日期选择
      txt_begin.setOnClickListener(v -> {
         // If the label holds no parseable date, such as its initial text, the picker opens at its
         // own default.
         Date date = BitmapLoader.parseDate(txt_begin.getText().toString());
         if (date != null) {
            startPicker.show(date);
         } else {
            startPicker.show();
         }
      });
      txt_end.setOnClickListener(v -> {
         Date date = BitmapLoader.parseDate(txt_end.getText().toString());
         if (date != null) {
            endPicker.show(date);
         } else {
            endPicker.show();
         }
      });
   }

   /**
    * The spinner is not switched on here: a swipe shows it itself, while the call from onResume
    * reloads with no spinner.
    */
   @Override public void onRefresh() {
      loading = true;
      page = 1;
      adapter.setFooterVisibility(View.GONE);
      // The list is emptied before the request, so it stays blank until the handler adds the new
      // rows.
      leaders.clear();
      if(NetworkUtil.isNetworkAvailable(LeaderListActivity.this)){
         loadPage();
      }else{
         loading = false;
         mRefreshLayout.setRefreshing(false);
         Toast.makeText(LeaderListActivity.this,"请检查网络连接！",Toast.LENGTH_SHORT).show();
      }
   }
   private void setupRecyclerView() {
      mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
      mRefreshLayout.setOnRefreshListener(this);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
      mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      mRecyclerView.setLayoutManager(mLayoutManager);
      mRecyclerView.setHasFixedSize(true);
      mRecyclerView.setItemAnimator(new DefaultItemAnimator());
      mRecyclerView.addItemDecoration(new ListDividerDecoration(this));
      adapter = new LeaderAdapter(leaders, this);
      adapter.setFooterLayoutId(R.layout.layout_footer);
      // The click callback only reads the list size, so tapping a row triggers nothing else here.
      adapter.setOnItemClickListener(position -> leaders.size());
      mRecyclerView.setAdapter(adapter);
      mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(mLayoutManager) {
         @Override
         public void onLoadMore() {
            // Guards against overlapping requests and loads only while every fetched page was
            // full. Example: with page 1 and an empty list, 0 equals 0, so the first page can load
            // this way too.
            if (!loading && leaders.size() == (page - 1) * pageSize) {
               loading = true;
               // The footer spinner appears only when more rows are being appended, not for a
               // first page.
               if(page!=1)
                  adapter.setFooterVisibility(View.VISIBLE);
               loadPage();
            }
         }
      });
      // 加载中时拦截列表的触摸事件
      mRecyclerView.setOnTouchListener((view, motionEvent) -> {
         if (loading) {
            return true;
         }
         return false;
      });
   }

   private void setupSearchAndPickers() {
      // Made non-cancelable so the back key can't dismiss it while it is showing.
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage("处理中，请稍后...");
      progressDialog.setCancelable(false);
      query.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // INVISIBLE keeps the clear button's space in the layout, so the search box doesn't
            // shift while typing.
            clearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
         }
      });
      query.setOnEditorActionListener((view,actionId,event) -> {
         boolean handled = false;
         // Only the search action is handled; returning false for others leaves them to the
         // default IME behaviour.
         if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(query.getWindowToken(), 0);
            refreshList();
            handled = true;
         }
         return handled;
      });
      // Clearing the text does not reload; the list keeps the old query's results until the next
      // search.
      clearSearch.setOnClickListener(v -> {
         query.getText().clear();
         InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(query.getWindowToken(), 0);
      });

      // 日期选择器
      final Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.YEAR, 2018);
      calendar.set(Calendar.MONTH, 0);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      final Date minDate = calendar.getTime();
      // 设置选择器最大可选时间
      calendar.set(Calendar.YEAR, 2030);
      calendar.set(Calendar.MONTH, 0);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      final Date maxDate = calendar.getTime();
      // 通用设置项
      DateTimePicker.Builder commonSets = new DateTimePicker.Builder(this);
      commonSets.setTitle("选择时间");
      commonSets.setCancelable(true);
      commonSets.setHighlightColor(Color.RED);
      commonSets.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
      commonSets.setTextColor(0xFF999999);
      commonSets.setAccentColor(getResources().getColor(R.color.colorAccent));
      commonSets.setScrollLoop(true);
      commonSets.setShowLabel(true);
      commonSets.setMode(DateTimePicker.DatePickerMode.DAY);
      // Writes the chosen date in BitmapLoader's format; the label click handlers parse it back to
      // reopen the picker at that date.
      startPicker = new DateTimePicker(this, date -> {
         txt_begin.setText(BitmapLoader.formatDate(date));
      }, minDate, maxDate, commonSets);
      endPicker = new DateTimePicker(this, date -> {
         txt_end.setText(BitmapLoader.formatDate(date));
      }, minDate, maxDate, commonSets);
   }

   @Override protected int getLayoutId() {
      return R.layout.activity_company_sh;
   }

   /**
    * setupRecyclerView creates the adapter, which onRefresh and the load handler dereference.
    */
   @Override protected void afterViewsInit() {
      titleView.setText("厂商行政审核(领导)");
      rightMenu.setVisibility(View.GONE);
      rightImage.setVisibility(View.GONE);
      ll_bottom.setVisibility(View.GONE);
      setupSearchAndPickers();
      setupRecyclerView();
      setupListeners();
   }

   /**
    * Reloads from page 1 every time the activity comes to the front, discarding any pages loaded
    * by scrolling.
    */
   @Override protected void onResume() {
      super.onResume();
      onRefresh();
   }
}
