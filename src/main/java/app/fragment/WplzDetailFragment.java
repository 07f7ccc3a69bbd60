/*
 * Shows one circulation record: its header fields come from the record passed in the fragment
 * arguments, and its detail rows are fetched from the server into a list. onCreateView reads the
 * record and creates the progress dialog, then calls initViews to find the views and attach the
 * adapter, then bindData to fill the header and start loadDetails. The detail list is one instance
 * shared by the fragment and the adapter, so the reply handler only appends rows and notifies. A
 * missing record, an empty reply or a failed request closes the hosting activity.
 */
package app.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzDetail;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.common.BaseFragment;

import app.adapter.WplzDetailAdapter;
import app.util.JsonUtil;
import app.util.HttpUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;

public class WplzDetailFragment extends BaseFragment {
    TextView beginDateView,starPointView, nameView;
    EditText taskNoEdit,goodsInfoEdit;
    private WplzDetailAdapter adapter;
    RecyclerView recyclerView;
    WplzInfo wplzInfo;
    /**
     * The adapter holds this same list instance, so rows appended here show after
     * notifyDataSetChanged; the list is never cleared in this class.
     */
    private List<WplzDetail> details = new ArrayList<>();
    /**
     * Created in onCreateView before bindData runs, because loadDetails shows it straight away.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Posts the record id with a fixed action and handles the reply on the handler; the dialog
     * stays up until the reply arrives.
     */
    private void loadDetails() {
        progressDialog.show();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // If the fragment is no longer attached there is no context for a toast, so it
                // returns early and leaves the dialog as it is.
                if (getActivity() == null) {
                    return;
                }
                // A success needs both what == 1 and a body; any other message is treated as a
                // network failure, which shows a toast and closes the activity.
                if (msg.what==1 && msg.obj != null ) {
                    try {

                        JSONObject rsObject=JSON.parseObject(msg.obj.toString());
                        JSONArray rsArray=rsObject.getJSONArray("data");
                        // Rows are added only when "data" is a non-empty array; a missing or empty
                        // array closes the activity, so an empty detail list is never left on
                        // screen.
                        if(rsArray!=null && rsArray.size()>0) {
                            List<WplzDetail> list = JsonUtil.parseList(rsObject.getString("data"), WplzDetail.class);
                            details.addAll(list);
                            adapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(getContext(),"加载数据失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }


                    } catch (Exception ex) {
                        Toast.makeText(getContext(),"加载数据失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                } else {
                    Toast.makeText(getContext(),"网络开小差了，请稍后重试！",Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                // Runs on every path while the fragment is attached, including those that have
                // already finished the activity.
                progressDialog.dismiss();
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "newseachGoodsCirculationdetail");
        // wplzInfo is non-null here because bindData returns before calling this when it is null.
        params.add("id", this.wplzInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);

    }
    /**
     * Fills the header views from the record and then starts the server load; with no record it
     * closes the activity and sends no request.
     */
    private void bindData(View view){
        if(this.wplzInfo ==null) {
            getActivity().finish();
            return;
        }
        taskNoEdit.setText(this.wplzInfo.getTASKNO());
        beginDateView.setText(this.wplzInfo.getBeginDatetime());
        goodsInfoEdit.setText(this.wplzInfo.getGOODINFO());
        starPointView.setText(this.wplzInfo.getStarPointName());
        nameView.setText(this.wplzInfo.getNAME());
        loadDetails();
    }
    /**
     * The record is stored under "content", the key onCreateView reads back, so it has to be
     * Serializable.
     */
    public static WplzDetailFragment newInstance(WplzInfo content) {
        Bundle args = new Bundle();
        args.putSerializable("content", content);
        WplzDetailFragment fragment = new WplzDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_wplz_detail, null);
        this.wplzInfo = (WplzInfo) getArguments().getSerializable("content");
        this.progressDialog = new ProgressDialog(getContext());
        this.progressDialog.setMessage("正在处理，请稍后...");
        // initViews must run before bindData: bindData writes into these views, and the load
        // handler notifies the adapter created there.
        initViews(view);
        bindData(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

    }
    protected void initViews(View view) {
        this.taskNoEdit = (EditText) view.findViewById(R.id.et_begin);
        this.beginDateView=(TextView) view.findViewById(R.id.et_end);
        this.starPointView= (TextView) view.findViewById(R.id.tv_star_point);
        this.nameView = (TextView) view.findViewById(R.id.tv_end_point);
        this.goodsInfoEdit=(EditText)view.findViewById(R.id.et_content);

        LinearLayoutManager midLayoutManager = new LinearLayoutManager(getContext());
        midLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置垂直方向
        // LinearLayoutManager.VERTICAL设置垂直方向  LinearLayoutManager.HORIZONTAL 水平方向
        this.recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);//初始化RecyclerView
        this.recyclerView.setLayoutManager(midLayoutManager);
        this.recyclerView.setHasFixedSize(true);

        //设置item动画
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Passing the field list, not a copy, is what lets loadDetails update the screen with
        // addAll plus notify.
        this.adapter = new WplzDetailAdapter(this.details, getContext());
        this.recyclerView.setAdapter(this.adapter);
    }
}
