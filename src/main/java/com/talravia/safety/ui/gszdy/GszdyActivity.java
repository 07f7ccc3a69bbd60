/*
 * Hub screen that shows entry rows which open list screens, unread-count badges loaded from the
 * server, and a three-tab pager. The static AppPrefs.defaultValue holds the mode, "1" or "2", and
 * is read by each fragment built here, by the badge request, and by the four row Intents, which
 * pass it as GSLX. afterViewsInit sets the mode to 1, wires the title bar, rows and submit menu,
 * and calls initViewPager, which builds the fragments and then calls loadImproveInfo. Tapping the
 * two mode views changes defaultValue and rebuilds both the pager and the badges.
 */
package com.talravia.safety.ui.gszdy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import app.fragment.AnalysisListFragment2;
import app.fragment.ImproveListFragment;
import app.fragment.JyfxListFragment;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.TabIndicatorHelper;
import http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GszdyActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;                            //主页面数据展现方式
    private List<BaseFragment> fragments;                   //多个Fragment List集合
    private TabPagerAdapter pagerAdapter;                   //导航页面Adapter

    private View llAqyhsb;
    private View llYhcl;
    private View llPshljy;
    private View llEcps;
    private TextView ecpsText;
    private TextView pshljyText;
    private TextView bbmhljyText;
    private TextView wdjyText;
    private View bldView;
    private View bldgsView;

    /**
     * Tab titles (reward list, personal analysis, department analysis) pair by index with types 3,
     * 0 and 1, and both arrays go to TabPagerAdapter along with the fragments.
     */
    private String[] titles = new String[]{"奖励列表", "个人分析", "部门分析"};
    private String[] types = new String[]{"3","0","1"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gs_zdy;
    }

    /**
     * Requests unread counts for the current user and department in the current mode, and applies
     * them to four badge views in the reply handler, which runs on the thread that created it.
     */
    @SuppressLint("HandlerLeak")
    private void loadImproveInfo(){
        //获取未读消息
        Handler h=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1 && msg.obj!=null){
                    try{
                        String retStr = msg.obj.toString();
                        // A blank reply returns early and leaves the badges as they were.
                        if (retStr ==null || retStr.trim().equals("")){
                            return;
                        }
                        JSONObject json = JSON.parseObject(retStr);
                        // TYPE5 drives the second-review badge, TYPE3 the review badge, TYPE2
                        // bbmhljyText and TYPE1 wdjyText. Each badge is hidden at 0 and otherwise
                        // shows the count as text; because getIntValue gives 0 for a missing key,
                        // an absent field also hides its badge.
                        if(json.getIntValue("code")==1){
                            if(json.getIntValue("TYPE5")==0){
                                ecpsText.setVisibility(View.GONE);
                            }else{
                                ecpsText.setVisibility(View.VISIBLE);
                                //设置个人未读数量
                                ecpsText.setText(json.getString("TYPE5"));
                            }
                            if(json.getIntValue("TYPE3")==0){
                                pshljyText.setVisibility(View.GONE);
                            }else{
                                pshljyText.setVisibility(View.VISIBLE);
                                //设置个人未读数量
                                pshljyText.setText(json.getString("TYPE3"));
                            }

                            if(json.getIntValue("TYPE2")==0){
                                bbmhljyText.setVisibility(View.GONE);
                            }else{
                                bbmhljyText.setVisibility(View.VISIBLE);
                                //设置个人未读数量
                                bbmhljyText.setText(json.getString("TYPE2"));
                            }

                            if(json.getIntValue("TYPE1")==0){
                                wdjyText.setVisibility(View.GONE);
                            }else{
                                wdjyText.setVisibility(View.VISIBLE);
                                //设置个人未读数量
                                wdjyText.setText(json.getString("TYPE1"));
                            }
                        }
                    }catch(Exception ex){
                        System.out.println(ex);
                    }
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("action", "getImproveBOEinfo");
        params.put("userid", AppPrefs.getCurrentUser().getId());
        params.put("deptid", AppPrefs.getCurrentUser().getDEPTID());
        params.put("deptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        // TYPE sends the current mode, so the counts match the mode the pager was built with.
        params.put("TYPE", AppPrefs.defaultValue);
        //送异步方式请求数据
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), h);
    }

    //设置主页面滑动Pager
    private void initViewPager(){
        // Called again on every mode switch: it makes a new fragment list and adapter each time,
        // so the pages are recreated with the new defaultValue, then it rebinds the indicator and
        // reloads the badges.
        viewPager = findViewById(R.id.vp_content);
        fragments = new ArrayList<>();
        fragments.add(ImproveListFragment.newInstance(AppPrefs.defaultValue));
        fragments.add(JyfxListFragment.newInstance(AppPrefs.defaultValue));
        fragments.add(AnalysisListFragment2.newInstance(AppPrefs.defaultValue));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles, types);
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindBoldIndicator(this, magicIndicator, viewPager, Arrays.asList(titles));
        loadImproveInfo();
    }

    @Override
    protected void afterViewsInit() {
        // The mode is reset to 1 each time the screen is set up, replacing any value left from an
        // earlier visit, before any fragment or request reads it.
        AppPrefs.defaultValue="1";

        titleView.setText("改善总动员");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setText("提交");
        llAqyhsb=findViewById(R.id.ll_aqyhsb);
        llAqyhsb.setOnClickListener(this);
        llYhcl = findViewById(R.id.ll_yhcl);
        llYhcl.setOnClickListener(this);
        llPshljy = findViewById(R.id.ll_pshljy);
        llPshljy.setOnClickListener(this);
        llEcps = findViewById(R.id.ll_ecps);
        llEcps.setOnClickListener(this);

        // The review row shows only for ISImprove 10 and the second-review row only for 11, so a
        // user sees at most one of them, and any other value hides both.
        if(AppPrefs.getCurrentUser().getISImprove().equals("10"))
            llPshljy.setVisibility(View.VISIBLE);
        else
            llPshljy.setVisibility(View.GONE);
        if(AppPrefs.getCurrentUser().getISImprove().equals("11"))
            llEcps.setVisibility(View.VISIBLE);
        else
            llEcps.setVisibility(View.GONE);

        ecpsText= findViewById(R.id.tv_ecps);
        pshljyText= findViewById(R.id.tv_pshljy);
        bbmhljyText = findViewById(R.id.tv_bbmhljy);
        wdjyText = findViewById(R.id.tv_wdjy);

        bldView=findViewById(R.id.tv_bld);
        bldView.setOnClickListener(this);
        bldgsView=findViewById(R.id.tv_bldgs);
        bldgsView.setOnClickListener(this);
        //提交
        rightMenu.setOnClickListener(view -> {
            // The submit menu offers two choices: index 0 opens TjBldActivity and index 1 opens
            // TjBldgsActivity, and neither Intent carries the mode.
            AlertDialog.Builder builder=new AlertDialog.Builder(GszdyActivity.this);
            String[] items=new String[]{"不良点", "不良点改善"};
            builder.setItems(items, (dialogInterface, i) -> {
                Intent intent;
                switch(i){
                    case 0:
                        intent=new Intent(GszdyActivity.this, TjBldActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent=new Intent(GszdyActivity.this, TjBldgsActivity.class);
                        startActivity(intent);
                        break;
                }
            });
            builder.show();
        });
        initViewPager();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Row clicks open their list screen with the current mode as GSLX; tv_bld and tv_bldgs set
        // the mode to 1 or 2 and rebuild the pager and badges.
        switch (view.getId()) {
            case R.id.ll_aqyhsb:
                intent = new Intent(this, WdgsActivity.class);
                startActivity(intent.putExtra("GSLX",AppPrefs.defaultValue));
                break;
            case R.id.ll_yhcl:
                intent=new Intent(this, BmgsActivity.class);
                startActivity(intent.putExtra("GSLX",AppPrefs.defaultValue));
                break;
            case R.id.ll_pshljy:
                intent = new Intent(this, PsgsActivity.class);
                startActivity(intent.putExtra("GSLX",AppPrefs.defaultValue));
                break;
            case R.id.ll_ecps:
                intent = new Intent(this, EcPsgsActivity.class);
                startActivity(intent.putExtra("GSLX",AppPrefs.defaultValue));
                break;
            case R.id.tv_bld:
                AppPrefs.defaultValue="1";
                initViewPager();
                break;
            case R.id.tv_bldgs:
                AppPrefs.defaultValue="2";
                initViewPager();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
