/*
 * Shows one record handed in as a serialized TianInfo, then replaces it with the server's copy.
 * onCreateView reads the argument, initViews wires two three-column picture grids and calls
 * showInfo, which fills the text fields from the argument and then calls loadDetail. loadDetail
 * posts action getoneImproveBOE with the record's ID. Its Handler refills the first grid from
 * wtpic, the text fields from data and, unless TYPE is "1", the second grid from impic. Tapping a
 * picture opens ImagePreviewActivity with every path of that grid and the tapped index.
 */
package app.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.PicInfo;
import com.talravia.safety.bean.TianInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.lookimg.ImagePreviewActivity;

import app.adapter.PicAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;

public class ImproveDetailFragment extends BaseFragment {
    /**
     * Section whose visibility follows TYPE: gone when it is "1", visible otherwise. showInfo sets
     * it first from the argument, and the Handler sets it again from the server record.
     */
    View improveLayout;
    TextView reptNoText;
    private TianInfo tianInfo;
    TextView titleText;
    TextView classText;
    EditText effectEdit;
    EditText reptContentEdit;
    EditText improveEdit;

    private RecyclerView picView;
    private RecyclerView gsPicView;
    private PicAdapter picAdapter;
    private PicAdapter gsPicAdapter;
    private ProgressDialog progressDialog = null;
    /**
     * Passed to picAdapter at construction and refilled in place with clear and addAll before
     * notifyDataSetChanged, so the field stays the same instance; gsPicInfos is handled the same
     * way for gsPicAdapter.
     */
    private List<PicInfo> picInfos = new ArrayList<>();
    private List<PicInfo> gsPicInfos = new ArrayList<>();

    /**
     * Stores info under key content, the key onCreateView reads back; the bundle needs TianInfo to
     * be Serializable.
     */
    public static ImproveDetailFragment newInstance(TianInfo info) {
        Bundle args = new Bundle();
        args.putSerializable("content", info);
        ImproveDetailFragment fragment = new ImproveDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_gs_detail, null);
        // Depends on creation through newInstance, since getArguments() returns null for a
        // fragment given no arguments.
        tianInfo = (TianInfo) getArguments().getSerializable("content");
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        improveLayout=view.findViewById(R.id.gsxg);
        reptNoText=view.findViewById(R.id.tv_reptno);
        titleText=view.findViewById(R.id.et_title);
        classText=view.findViewById(R.id.et_bz);
        effectEdit = (EditText) view.findViewById(R.id.et_csxg);
        reptContentEdit = (EditText) view.findViewById(R.id.et_fxwt);
        improveEdit = (EditText) view.findViewById(R.id.et_gsff);

        picView = view.findViewById(R.id.gw);
        // GridLayoutManager extends LinearLayoutManager, so the variable type accepts it; three
        // spans put three pictures on each row.
        LinearLayoutManager wrappedLayoutManager = new GridLayoutManager(getActivity(), 3);
        wrappedLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        picView.setLayoutManager(wrappedLayoutManager);
        picView.setHasFixedSize(true);
        picView.setItemAnimator(new DefaultItemAnimator());
        picAdapter = new PicAdapter(picInfos, getContext());
        // Builds the path list from picInfos at tap time, so it reflects the latest reply; tapping
        // the third picture sends SELECTITEM 2 with all paths as IMGLIST.
        picAdapter.setItemClickListener(position -> {
            List<String> uri = new ArrayList<>();
            for (PicInfo info : picInfos) {
                uri.add(info.getPICPATH());
            }
            // The cast holds because uri was created as an ArrayList.
            startActivity(new Intent(getContext(), ImagePreviewActivity.class)
                    .putStringArrayListExtra("IMGLIST", (ArrayList<String>) uri)
                    .putExtra("SELECTITEM", position));
        });
        picView.setAdapter(picAdapter);

        gsPicView = view.findViewById(R.id.gw_gs);
        LinearLayoutManager wgsLayoutManager = new GridLayoutManager(getActivity(), 3);
        wgsLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gsPicView.setLayoutManager(wgsLayoutManager);
        gsPicView.setHasFixedSize(true);
        gsPicView.setItemAnimator(new DefaultItemAnimator());
        gsPicAdapter = new PicAdapter(gsPicInfos, getContext());
        // Same preview flow as the first grid, but reading gsPicInfos.
        gsPicAdapter.setItemClickListener(position -> {
            List<String> uri = new ArrayList<>();
            for (PicInfo info : gsPicInfos) {
                uri.add(info.getPICPATH());
            }
            startActivity(new Intent(getContext(), ImagePreviewActivity.class)
                    .putStringArrayListExtra("IMGLIST", (ArrayList<String>) uri)
                    .putExtra("SELECTITEM", position));
        });
        gsPicView.setAdapter(gsPicAdapter);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");
        // Must come after every findViewById above, since showInfo writes to those views and then
        // starts the request.
        showInfo();
    }

    private void loadDetail() {
        // A no-argument Handler binds to the looper of the creating thread, here the UI thread, so
        // handleMessage may touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any other what value or a null obj is ignored, leaving the fields as showInfo
                // set them from the argument.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        // The first grid is updated before data is parsed, so a failure in the
                        // later steps still leaves the new pictures shown, followed by the toast.
                        List<PicInfo> list = JsonUtil.parseList(json.getString("wtpic"),
                                PicInfo.class);
                        picInfos.clear();
                        picInfos.addAll(list);
                        picAdapter.notifyDataSetChanged();

                        TianInfo tian = JsonUtil.parseObject(json.getString("data"),
                                TianInfo.class);
                        // TYPE of the server record, not the argument, decides here; for "1" the
                        // second grid keeps whatever it held.
                        if (tian.getTYPE().equals("1")) {
                            improveLayout.setVisibility(View.GONE);
                        } else {
                            List<PicInfo> list1 = JsonUtil.parseList(json.getString("impic"),
                                    PicInfo.class);
                            gsPicInfos.clear();
                            gsPicInfos.addAll(list1);
                            gsPicAdapter.notifyDataSetChanged();
                            improveLayout.setVisibility(View.VISIBLE);
                        }
                        // These overwrite the values showInfo took from the argument.
                        reptNoText.setText(tian.getReptNO());
                        titleText.setText(tian.getReptTitle());
                        classText.setText(tian.getClassA());
                        effectEdit.setText(tian.getEffect());
                        reptContentEdit.setText(tian.getReptContext());
                        improveEdit.setText(tian.getImproveContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "加载信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("action", "getoneImproveBOE");
        // The record is looked up by the argument's ID, so the argument must carry it.
        requestParams.add("ID", tianInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    private void showInfo() {
        try {
            if (tianInfo.getTYPE().equals("1")) {
                improveLayout.setVisibility(View.GONE);
            } else {
                improveLayout.setVisibility(View.VISIBLE);
            }
            reptNoText.setText(tianInfo.getReptNO());
            titleText.setText(tianInfo.getReptTitle());
            classText.setText(tianInfo.getClassA());
            effectEdit.setText(tianInfo.getEffect());
            reptContentEdit.setText(tianInfo.getReptContext());
            improveEdit.setText(tianInfo.getImproveContext());
            // Inside the try, so an exception while filling the fields from the argument skips the
            // request entirely.
            loadDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
