/*
 * Home screen for inspection. It shows four entry cards, a pending-count badge updated by a
 * broadcast, and a three-tab pager of statistics fragments. The cards route by the current user's
 * SYSTEMTYPE: 11 goes to department-list screens with a FLAG extra, and any other value goes
 * straight to the feature screen. afterViewsInit runs initCards before registering the receiver,
 * because the receiver writes to the badge view found there. The receiver is unregistered in
 * onDestroy.
 */
package com.talravia.safety.ui.znxc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.ui.MCApplication;

import app.adapter.TabPagerAdapter;
import app.fragment.XcfxStatFragment;
import app.util.AppPrefs;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 智能巡查页面
 */
public class ZnxcActivity extends BaseActivity {

    View taskCard;
    View inspectionRecordCard;
    View taskOrderCard;
    View routeManageCard;
    TextView pendingCountView;

    /**
     * Senders must broadcast this action with an int "DBSX" extra to update the badge.
     */
    public static String updateTagAction = "RECEIVED_UPDATE_TAG_ACTION_ID";


    private ViewPager viewPager;

    /**
     * viewPager对应的fragments
     */
    private List<BaseFragment> fragments;
    /**
     * viewPager的pagerAdapter
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * tab标题
     */
    private String[] titles = {"类型分析", "部门分析", "个人分析"};

    /**
     * 查询类型数组（2类型查询，1部门查询，0个人查询）
     */
    private String[] typeCodes = {"2", "1", "0"};

    /**
     * A DBSX of 0, or no extra, hides the badge; otherwise the number is shown, e.g. 3 shows "3".
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            try {
                if (action.equals(updateTagAction)) {
                    if (intent.getIntExtra("DBSX", 0) == 0) {
                        pendingCountView.setVisibility(View.GONE);
                    } else {
                        pendingCountView.setText(String.valueOf(intent.getIntExtra("DBSX", 0)));
                        pendingCountView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                System.out.println("接受广播异常：" + e);
            }
        }
    };


    /**
     * 初始化广播接收器
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(updateTagAction);
        // Registered on MCApplication.sdkInstance instead of the activity, so onDestroy must
        // unregister from that same instance.
        MCApplication.sdkInstance.registerReceiver(receiver, filter);
    }


    /**
     * 设置viewPager
     */
    private void setupViewPager() {
        // One fragment per type code, in the order "2", "1", "0", which lines up by index with
        // titles.
        fragments = new ArrayList<>();
        for (String typeCode : typeCodes) {
            //加入fragment
            fragments.add(XcfxStatFragment.newInstance(typeCode));
        }
        //设置适配器
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles, typeCodes);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // The indicator gets the same titles list, so tab labels match the pager pages.
        TabIndicatorHelper.bindBoldIndicator(this, magicIndicator, viewPager, Arrays.asList(titles));
    }

    private void initCards() {
        taskCard = findViewById(R.id.ll_xcrw);
        taskCard.setOnClickListener(view -> {
            startActivity(new Intent(this, XcrwActivity.class));
        });
        inspectionRecordCard = findViewById(R.id.ll_xcjl);
        inspectionRecordCard.setOnClickListener(view -> {
            Intent intent;
            // SYSTEMTYPE 11 opens a department list first. FLAG is 1 here, 2 for task orders and 3
            // for route management.
            if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
                intent = new Intent(this, XcjlBmListActivity.class).putExtra("FLAG", 1);
            } else {
                intent = new Intent(this, XcjlActivity.class);
            }
            startActivity(intent);
        });
        taskOrderCard = findViewById(R.id.ll_rwxd);
        taskOrderCard.setOnClickListener(view -> {
            Intent intent;
            if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
                intent = new Intent(this, BmListActivity.class).putExtra("FLAG", 2);
            } else {
                intent = new Intent(this, RwxdActivity.class);
            }
            startActivity(intent);
        });
        routeManageCard = findViewById(R.id.ll_xlgl);
        routeManageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
                    intent = new Intent(ZnxcActivity.this, BmListActivity.class).putExtra("FLAG", 3);
                } else {
                    intent = new Intent(ZnxcActivity.this, XlglActivity.class);
                }
                startActivity(intent);
            }
        });
        // Task order and route management cards are shown only when the category type is "1".
        if (AppPrefs.getCurrentUser().getInspectionCategoryType().equals("1")) {//部门分类
            taskOrderCard.setVisibility(View.VISIBLE);
            routeManageCard.setVisibility(View.VISIBLE);
        } else {//人员分类
            taskOrderCard.setVisibility(View.GONE);
            routeManageCard.setVisibility(View.GONE);
        }

        // Found before registerReceiver runs, so the receiver never sees it unset.
        pendingCountView = (TextView) findViewById(R.id.tv_sbsl);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_znxc;
    }
    @Override
    protected void afterViewsInit(){
        titleView.setText("智能巡查");
        rightMenu.setText("提交");
        rightMenu.setVisibility(View.GONE);
        initCards();
        registerReceiver();
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver stops reaching this activity's
        // views.
        MCApplication.sdkInstance.unregisterReceiver(receiver);
        super.onDestroy();
    }

}
