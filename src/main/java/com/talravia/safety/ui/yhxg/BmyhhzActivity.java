/*
 * Hub screen for hazard reports: a row of status tiles with counts, each opening its own list
 * screen, above a three-tab pager of analysis fragments. loadStatistics posts the current user's
 * id and department id, then writes the five counts from the reply and hides any count whose text
 * is "0". The title-bar button opens the report form. On resume, the tab fragment the adapter
 * tracks as current is refreshed, while the counts are loaded only once, from setupViews.
 */
package com.talravia.safety.ui.yhxg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.AnalysisListFragment;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.TabIndicatorHelper;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BmyhhzActivity extends BaseActivity implements View.OnClickListener {

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    /**
     * Index-matched with tabKeys: the title at position i labels the fragment built from the key
     * at position i.
     */
    private String[] tabTitles = {"个人分析", "部门分析", "类型分析"}; // 标签页名称
    /**
     * Each key is passed to AnalysisListFragment.newInstance and to the pager adapter.
     */
    private String[] tabKeys = {"0", "1", "2"}; // 标签页参数值

    private View aqyhsbLayout;
    private View yhclLayout;
    private View dclLayout;
    private View dqrLayout;
    private View jajlLayout;

    private TextView equipmentCountText;
    private TextView undealtCountText;
    private TextView toRectifyCountText;
    private TextView toConfirmCountText;
    private TextView closedCountText;

    // 初始化
    private void setupViewPager() {
        // 初始化 ViewPager 以及相关适配器
        viewPager = findViewById(R.id.vp_content);
        fragments = new ArrayList<>();
        // One fragment per key, in array order, so page order follows tabKeys.
        for (String key : tabKeys)
            fragments.add(AnalysisListFragment.newInstance(key));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, tabKeys);
        viewPager.setAdapter(pagerAdapter);

        // 初始化指示器
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // The indicator takes its labels from the same tabTitles array, so its tabs line up with
        // the adapter's pages.
        TabIndicatorHelper.bindBoldIndicator(this,magicIndicator, viewPager, Arrays.asList(tabTitles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bmyhhz;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("隐患上报");
        rightMenu.setText("上报");
        rightMenu.setVisibility(View.VISIBLE);
        // setupViews runs first and starts the count request before the pager is built.
        setupViews();
        setupViewPager();
    }

    private void setupViews() {
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BmyhhzActivity.this, AqyhsbActivity.class));
            }
        });

        equipmentCountText = findViewById(R.id.tv_sbsl);
        undealtCountText = findViewById(R.id.tv_dslsl);
        toRectifyCountText = findViewById(R.id.tv_dclsl);
        toConfirmCountText = findViewById(R.id.tv_dqrsl);
        closedCountText = findViewById(R.id.tv_jasl);

        aqyhsbLayout = findViewById(R.id.ll_aqyhsb);
        aqyhsbLayout.setOnClickListener(this);

        yhclLayout = findViewById(R.id.ll_yhcl);
        yhclLayout.setOnClickListener(this);

        dclLayout = findViewById(R.id.ll_dcl);
        dclLayout.setOnClickListener(this);

        dqrLayout = findViewById(R.id.ll_dqr);
        dqrLayout.setOnClickListener(this);

        jajlLayout = findViewById(R.id.ll_jajl);
        jajlLayout.setOnClickListener(this);

        loadStatistics();
    }

    @SuppressLint("HandlerLeak")
    void loadStatistics() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // On failure the count views keep their layout text, but their visibility is still
                // recomputed below.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject obj = JSON.parseObject(msg.obj.toString());
                        // code must parse to the number 1. The reply keys SB, DSL, DCL, DQR and JA
                        // feed the five counts in tile order.
                        if (obj.getIntValue("code") == 1) {
                            equipmentCountText.setText(obj.getString("SB"));
                            undealtCountText.setText(obj.getString("DSL"));
                            toRectifyCountText.setText(obj.getString("DCL"));
                            toConfirmCountText.setText(obj.getString("DQR"));
                            closedCountText.setText(obj.getString("JA"));
                        }
                    } catch (Exception ex) {
                    }
                }

                // A count of exactly "0" is hidden; any other text, including the layout default
                // after a failed reply, stays visible.
                equipmentCountText.setVisibility(equipmentCountText.getText().toString().equals("0") ? View.GONE : View.VISIBLE);
                undealtCountText.setVisibility(undealtCountText.getText().toString().equals("0") ? View.GONE : View.VISIBLE);
                toRectifyCountText.setVisibility(toRectifyCountText.getText().toString().equals("0") ? View.GONE : View.VISIBLE);
                toConfirmCountText.setVisibility(toConfirmCountText.getText().toString().equals("0") ? View.GONE : View.VISIBLE);
                closedCountText.setVisibility(closedCountText.getText().toString().equals("0") ? View.GONE : View.VISIBLE);
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getpcstaterhiddendanger");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("deptid", AppPrefs.getCurrentUser().getDEPTID());
        // The reply is delivered to the handler above through a Message, which it parses as a JSON
        // object.
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each tile id maps to one list screen; any other id leaves intent null, so nothing is
        // started.
        switch (v.getId()) {
            case R.id.ll_aqyhsb:
                intent = new Intent(this, AqyhActivity.class);
                break;
            case R.id.ll_yhcl:
                intent = new Intent(this, DslActivity.class);
                break;
            case R.id.ll_dcl:  //隐患待处理
                intent = new Intent(this, DclActivity.class);
                break;
            case R.id.ll_dqr:  //隐患待确认
                intent = new Intent(this, DqrActivity.class);
                break;
            case R.id.ll_jajl:
                intent = new Intent(this, JaActivity.class);
                break;
        }

        if (intent != null)
            this.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Skipped until the adapter has a current fragment; any error during the refresh is
            // only printed.
            if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
                BaseFragment fragment = (BaseFragment) pagerAdapter.currentFragment;
                fragment.onRefresh();
            }
        } catch (Exception e) {
            System.out.println("自动刷新出错：" + e);
        }
    }
}
