/*
 * Shows one inspection-point record, taken as XcdInfo plus its parent XcjlInfo from the intent
 * extras. It then requests that point's task results from UserHandler.ashx with action
 * getpointtaskdetail. afterViewsInit must run initViews before loadPointTasks, because the reply
 * handler uses the adapter and the views. The handler replaces pointTasks and then calls
 * bindDetail. bindDetail takes up to three photos from the first task only, and fills the header
 * text from both extras.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PointTaskValInfo;
import com.talravia.safety.bean.XcdInfo;
import com.talravia.safety.bean.XcjlInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.photoview.PhotoActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;

import app.adapter.InspectResultAdapter;
import app.util.HttpUtil;
import app.util.ImageLoader;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//巡查记录详情
public class XcjlDetailActivity extends BaseActivity {
    TextView nameView;
    TextView timeView;
    TextView stateView;
    ImageView photoView1;
    ImageView photoView2;
    ImageView photoView3;
    TextView personView;
    XcdInfo xcdInfo;
    XcjlInfo xcjlInfo;

    private RecyclerView recyclerView;
    private InspectResultAdapter pointTaskAdapter;

    /**
     * This is the same list instance given to InspectResultAdapter in initViews. It is cleared and
     * refilled rather than reassigned, so the adapter sees each update.
     */
    private List<PointTaskValInfo> pointTasks = new ArrayList<PointTaskValInfo>();

    @SuppressLint("HandlerLeak")
    private void loadPointTasks() {
        // The no-argument Handler binds to the Looper of the calling thread, which is the main
        // thread here, so handleMessage may touch views.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // tempList starts empty, so every failure path ends with an empty list and no
                // photos. These paths are: what not 1, a null obj, a code other than "1", or a
                // parse exception, which is silently swallowed.
                List<PointTaskValInfo> tempList = new ArrayList<PointTaskValInfo>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        // A reply without a "code" key throws here inside the try and is handled
                        // like any other failure.
                        if (map.get("code").equals("1")) {
                            tempList = JsonUtil.parseList(map.get("data"), PointTaskValInfo.class);
                        }
                    } catch (Exception e) {
                    }
                }
                // Clearing before addAll makes a repeated load replace the rows instead of
                // appending them. The footer is hidden because this list has no paging.
                pointTasks.clear();

                pointTaskAdapter.setFooterVisibility(View.GONE);
                pointTasks.addAll(tempList);
                pointTaskAdapter.notifyDataSetChanged();
                // bindDetail runs after every reply, failed or not, so the header fields are
                // filled even when no tasks arrive.
                bindDetail();
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getpointtaskdetail");
        // The point is identified by its PID as patorlid and its NODEID as patorlpointid.
        params.add("patorlid", xcdInfo.getPID());
        params.add("patorlpointid", xcdInfo.getNODEID());

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
    }

    private void bindDetail() {
        // Only the first task's three photos are shown above the list. Other tasks appear only as
        // list rows.
        if (pointTasks.size() > 0) {
            // hasPhoto becomes true if any of the three thumbnails is non-empty. For example,
            // thumbnails "a.jpg", "", "" keep photoView1, hide photoView2 and photoView3, and keep
            // the title_img row. All three empty also hides title_img.
            boolean hasPhoto = false;
            if (!pointTasks.get(0).getThumbnail().equals("")) {
                hasPhoto = true;
                ImageLoader.loadUrlImage(XcjlDetailActivity.this, pointTasks.get(0).getThumbnail(), photoView1);
                photoView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The thumbnail is shown inline, but the tap opens the full picture path
                        // (getPICPath). The path is read from pointTasks when tapped.
                        startActivity(new Intent(XcjlDetailActivity.this, PhotoActivity.class)
                                .putExtra("IMGURL", pointTasks.get(0).getPICPath()));
                    }
                });
            } else {
                photoView1.setVisibility(View.GONE);
            }
            if (!pointTasks.get(0).getThumbnail1().equals("")) {
                hasPhoto = true;
                ImageLoader.loadUrlImage(XcjlDetailActivity.this, pointTasks.get(0).getThumbnail1(), photoView2);
                photoView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(XcjlDetailActivity.this, PhotoActivity.class)
                                .putExtra("IMGURL", pointTasks.get(0).getPICPath1()));
                    }
                });
            } else {
                photoView2.setVisibility(View.GONE);
            }
            if (!pointTasks.get(0).getThumbnail2().equals("")) {
                hasPhoto = true;
                ImageLoader.loadUrlImage(XcjlDetailActivity.this, pointTasks.get(0).getThumbnail2(), photoView3);
                photoView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(XcjlDetailActivity.this, PhotoActivity.class)
                                .putExtra("IMGURL", pointTasks.get(0).getPICPath2()));
                    }
                });
            } else {
                photoView3.setVisibility(View.GONE);
            }
            if (!hasPhoto)
                findViewById(R.id.title_img).setVisibility(View.GONE);
        } else {
            photoView1.setVisibility(View.GONE);
            photoView2.setVisibility(View.GONE);
            photoView3.setVisibility(View.GONE);
            findViewById(R.id.title_img).setVisibility(View.GONE);
        }

        // ISERROR is used as a count. 0 shows 无异常, and 2 shows "异常2项".
        if (xcdInfo.getISERROR() == 0)
            stateView.setText("无异常");
        else
            stateView.setText("异常" + xcdInfo.getISERROR() + "项");
        nameView.setText(xcdInfo.getNAME());
        // The inspector name comes from the parent XcjlInfo, while the point name and time come
        // from XcdInfo.
        personView.setText(xcjlInfo.getNAME());
        timeView.setText(xcdInfo.getReTIME());
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_xcd);
        personView = (TextView) findViewById(R.id.tv_xcr);
        stateView = (TextView) findViewById(R.id.tv_state);
        timeView = (TextView) findViewById(R.id.tv_xcsj);

        photoView1 = (ImageView) findViewById(R.id.img_select);
        photoView2 = (ImageView) findViewById(R.id.img_select2);
        photoView3 = (ImageView) findViewById(R.id.img_select3);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(XcjlDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(XcjlDetailActivity.this, 1));
        pointTaskAdapter = new InspectResultAdapter(pointTasks, XcjlDetailActivity.this);
        // Item taps in the result list do nothing.
        pointTaskAdapter.setItemClickListener(new InspectResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        recyclerView.setAdapter(pointTaskAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xcjl_detail;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("查看详情");
        rightMenu.setVisibility(View.GONE);

        // The keys "XcdInfo" and "XcjlInfo" must match those XcjlListActivity puts into the
        // intent.
        xcdInfo = (XcdInfo) getIntent().getSerializableExtra("XcdInfo");
        xcjlInfo = (XcjlInfo) getIntent().getSerializableExtra("XcjlInfo");

        // finish() does not stop this method, so the return keeps initViews and loadPointTasks
        // from running with a null xcdInfo.
        if (xcdInfo == null) {
            finish();
            return;
        }
        initViews();
        loadPointTasks();
    }
}
