/*
 * Shows one category of news as a paged list. onCreateView reads the category from the arguments
 * and wires the views, and initRecyclerView sets up the adapter and starts the first load. After
 * that, pull-to-refresh and load-more go through onRefresh and onLoadMore into loadNews. The
 * loading flag is shared by these three methods so only one request runs at a time: it is set
 * before the request and cleared in the response handler. pageNum and pageSize are sent with each
 * request, and finishLoadPage advances pageNum only when a full page arrives.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.NewsInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.common.BaseListAdapter;
import com.talravia.safety.common.CommonViewHolder;
import com.talravia.safety.common.OnDataCountListener;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.news.NewsDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Shown by the adapter's data-count listener whenever the list holds zero items, hidden
     * otherwise.
     */
    TextView emptyView;

    //列表容器
    RecyclerView recyclerView;
    //刷新组件
    SmartRefreshLayout refreshLayout;

    /**
     * Adapter for the news rows; the response handler in loadNews appends items to it and
     * onRefresh empties it.
     */
    BaseListAdapter<NewsInfo, CommonViewHolder> adapter = new BaseListAdapter<NewsInfo, CommonViewHolder>() {

        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommonViewHolder(parent, R.layout.item_news);
        }

        @Override
        public void bindItem(CommonViewHolder holder, int pos, NewsInfo newsInfo) {
            holder.setText(R.id.tvTitle, newsInfo.getINFOTITLE());
            // A row whose INFOROOT is "1" gets a red title; any other value gives black.
            holder.setTextColor(R.id.tvTitle, newsInfo.getINFOROOT().equals("1") ? Color.RED : Color.BLACK);
            holder.setText(R.id.tvDesc, newsInfo.getINFOINTROL());
            // An image is loaded only when the field is non-empty and is not just
            // AppPrefs.baseUrl. Otherwise the view is cleared, so a recycled row does not keep the
            // picture of the item it showed before.
            if (!newsInfo.getINFOIMAGE().equals("") && !newsInfo.getINFOIMAGE().equals(AppPrefs.baseUrl)) {
                ImageView iv = (ImageView) holder.findView(R.id.ivNews);
               ImageLoader.loadUrlImage(context, newsInfo.getINFOIMAGE(),iv);
            } else {
                com.bumptech.glide.Glide.with(context).clear((ImageView) holder.findView(R.id.ivNews));
            }
        }
    };

    /**
     * 当前页
     */
    private int pageNum = 1;
    /**
     * 每页显示条数
     */
    private int pageSize = 15;

    /**
     * 大的分类
     */
    private String categoryId = "0";

    /**
     * True from the moment onLoadMore starts a request until the handler in loadNews is done with
     * it; onRefresh and onLoadMore return at once while it is set, so overlapping pulls are
     * dropped.
     */
    private boolean loading = false;

    /**
     * Ends the indicator after a failed or refused load without moving pageNum, so the next pull
     * asks for the same page again. An empty first page means a refresh was running, so the
     * refresh indicator is stopped; otherwise the load-more one is.
     */
    private void finishLoadingState() {
        if (pageNum == 1 && adapter.getCount() == 0) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Called before the new items are added, so during a refresh the adapter is still empty and
     * the refresh indicator is ended. With 15 items (equal to pageSize) page 1 becomes page 2 and
     * load-more stays on; with 7 items the list is marked as having no more data and pageNum stays
     * put.
     */
    private void finishLoadPage(int loadCount) {
        if (pageNum == 1 && adapter.getCount() == 0) {
            refreshLayout.finishRefresh(true);
        }
        if (pageSize == loadCount) {
            pageNum++;
            refreshLayout.finishLoadMore(true);
        } else {
            //没有更多数据了
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 设置固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL));
        adapter.setDataCountListener(new OnDataCountListener() {
            @Override
            public void onCountChanged(int dataCount) {
                emptyView.setVisibility(dataCount == 0 ? View.VISIBLE : View.GONE);
            }
        });
        adapter.setItemClickListener((data, position, v, holder) -> {
            // The content is blanked before the item goes into the intent, so the detail screen
            // receives the item without its body text.
            data.setINFOCONTENT("");

            Intent intent = new Intent(getContext(), NewsDetailActivity.class);
            intent.putExtra("news", data);
            startActivity(intent);
            // The read count is raised only on this in-memory item, after the detail screen has
            // been started.
            data.setINFOCOUNT(data.getINFOCOUNT() + 1);

        });
        recyclerView.setAdapter(adapter);
        // Starts the first load. Neither onRefresh nor onLoadMore reads its parameter, so passing null is enough
        // here.
        onRefresh(null);
    }

    /**
     * The string is stored under "content" and read back in onCreateView as the category id sent
     * with each request.
     */
    public static NewsListFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 下拉刷新：从第一页重新加载
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh during a running load is ignored, leaving the current page number and items as
        // they are.
        if(loading){
            return;
        }
        // Page number and items are reset before loading, so the first-page checks in
        // finishLoadPage and finishLoadingState see an empty adapter.
        pageNum = 1;
        adapter.clear();
        onLoadMore(refreshLayout);
    }

    // 上拉加载下一页
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if(loading){
            return;
        }
        // Without a connection no request is made and loading stays false; a toast is shown and
        // the indicator is ended through finishLoadingState.
        if (NetworkUtil.isConnected(getContext())) {
            loading = true;
            //加载新闻
            loadNews();
        } else {
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
            finishLoadingState();
        }

    }

    /**
     * 加载新闻数据
     */
    public void loadNews() {
        // Runs when HttpUtil delivers the response, with what == 1 and a non-null body meaning
        // success. A body whose code is "1" has its data list parsed and handed to finishLoadPage
        // and then the adapter. Any other code, a failed request or a parse exception ends in
        // finishLoadingState. Every path clears loading.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<NewsInfo> data = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> jsonMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if (jsonMap.get("code").equals("1")) {
                            data = JsonUtil.parseList(jsonMap.get("data"), NewsInfo.class);
                            finishLoadPage(data.size());
                            adapter.addItems(data);
                        } else {
                           finishLoadingState();
                        }
                        loading = false;
                        return;
                    } catch (Exception e) {

                    }
                }

                loading = false;
                finishLoadingState();
            }
        };
        //查询条件
        RequestParams params = new RequestParams();
        params.put("action", "getsafetyman");
        // page and size come from pageNum and pageSize, so the request asks for the page that
        // finishLoadPage last moved to.
        params.put("page", String.valueOf(pageNum));
        params.put("size", String.valueOf(pageSize));
        params.put("q", "");
        params.put("attach", "");
        params.put("id", categoryId);
        // The category id from the arguments and the current user's department code narrow the
        // query.
        params.put("deptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_news_list, null);
        // categoryId has to be read before initRecyclerView, because that method starts the first
        // load through onRefresh(null), and the request sends categoryId.
        categoryId = getArguments().getString("content");
        emptyView = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout =view.findViewById(R.id.layout_refresh);
        // This fragment is the refresh and load-more listener, so a pull goes to onRefresh and a
        // scroll past the end goes to onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        initRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
