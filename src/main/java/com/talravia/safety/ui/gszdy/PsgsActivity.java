/*
 * Shows a two-tab review screen, not yet reviewed and reviewed, where each tab is an
 * AuditListFragment for type 0 or 1 and each tab title can carry a count badge. Badge text arrives
 * in RECEIVED_XZHLJY broadcasts through a receiver registered on MCApplication.sdkInstance in
 * afterViewsInit and unregistered in onDestroy. Each broadcast stores its text in badges and
 * rebuilds the whole indicator. onResume calls onRefresh on the fragment the adapter reports as
 * current, so that page reloads whenever the screen returns to the front.
 */
package com.talravia.safety.ui.gszdy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.ui.MCApplication;

import app.adapter.TabPagerAdapter;
import app.fragment.AuditListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class PsgsActivity extends BaseActivity {
    private ViewPager viewPager;                            //主页面数据展现方式
    private List<BaseFragment> fragments;                   //多个Fragment List集合
    private TabPagerAdapter pagerAdapter;                   //导航页面Adapter

    /**
     * Titles and types pair by index: the first tab lists type 0, not reviewed, and the second
     * lists type 1, reviewed.
     */
    private String[] titles = new String[]{"未评审", "已评审"};
    private String[] types = new String[]{"0","1"};

    /**
     * Badge text per tab, by index; "0" or empty shows no badge. It must stay as long as titles,
     * because getTitleView reads it by tab position.
     */
    private String[] badges = new String[]{"0","0"};

    private BroadcastReceiver tipReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            int itemId;
            String TabTipStr;
            if (action == null) {
                return;
            }
            // TAB_ITEM picks the tab and defaults to 0 when absent; TAB_TIP is the text to show on
            // that tab.
            if (action.equals("RECEIVED_XZHLJY")) {
                //收到通知，更新指定标签的圆点
                itemId = intent.getIntExtra("TAB_ITEM",0);
                TabTipStr = intent.getStringExtra("TAB_TIP");
                setBadgeTip(itemId, TabTipStr);
            }
        }
    };

    /**
     * An index outside 0..1 throws inside the try before initIndicator runs, so the error is only
     * printed and both badges and indicator stay unchanged.
     */
    private void setBadgeTip(int itemId, String tabTip){
        try{
            badges[itemId]=tabTip;
            initIndicator();
        }catch(Exception ex){
            System.out.println("设置圆点报错："+ ex);
        }
    }

    /**
     * Registered on MCApplication.sdkInstance rather than on this activity, so the unregister in
     * onDestroy has to go to the same object.
     */
    private void registerTipReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVED_XZHLJY");
        MCApplication.sdkInstance.registerReceiver(tipReceiver, filter);
    }

    /**
     * The indicator is built only after the adapter is set, because it binds to viewPager.
     */
    private void initViewPager(){
        viewPager = (ViewPager)findViewById(R.id.vp_content);
        fragments = new ArrayList<>();
        fragments.add(AuditListFragment.newInstance(types[0]));
        fragments.add(AuditListFragment.newInstance(types[1]));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles,types);
        viewPager.setAdapter(pagerAdapter);
        initIndicator();
    }

    /**
     * Builds a new CommonNavigator on each call and replaces the old one, so a badge change
     * redraws every tab title; adjust mode spreads the two tabs across the full width.
     */
    private void initIndicator(){
        //设置导航条Indicator
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        //设置导航模式分类
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent));
                indicator.setRoundRadius(3);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(titles[position]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });

                //可以设置自定义BadgeView
                BadgePagerTitleView customBadgeNumberView = new BadgePagerTitleView(context);
                customBadgeNumberView.setInnerPagerTitleView(simplePagerTitleView);
                if(!badges[position].equals("")&&!badges[position].equals("0") ){//未读数量>0时，才显示
                    // The badge is white text on a red dot, placed 6dp to the right of the title
                    // text's right edge and level with its top.
                    TextView badgeView = new TextView(context);
                    badgeView.setText(badges[position]);
                    badgeView.setTextColor(Color.WHITE);
                    badgeView.setTextSize(10.0F);
                    badgeView.setGravity(Gravity.CENTER);
                    badgeView.setPadding(UIUtil.dip2px(context, 4),0,UIUtil.dip2px(context, 4),0);
                    badgeView.setBackgroundResource(R.mipmap.red_dot);          //设置徽标背景
                    customBadgeNumberView.setBadgeView(badgeView);
                    customBadgeNumberView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT,
                            UIUtil.dip2px(context, 6)));
                    customBadgeNumberView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                }
                // Selecting the tab does not remove the badge; it goes only when a later broadcast
                // sets that tab's text to 0 or empty.
                customBadgeNumberView.setAutoCancelBadge(false);
                return customBadgeNumberView;
            }
        });
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqyh;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("建议评审");
        rightMenu.setVisibility(View.GONE);
        // The pager is built before the receiver is registered, so any broadcast finds viewPager
        // already set when it rebuilds the indicator.
        initViewPager();
        registerTipReceiver();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in afterViewsInit; it must come before super.onDestroy like
        // the rest of the teardown here.
        if (tipReceiver != null) {
            MCApplication.sdkInstance.unregisterReceiver(tipReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次回复页面时，都更新一次
        try {
            // Skips the refresh when the adapter or its current fragment is not set yet; otherwise
            // the current page refreshes each time the screen comes back, and any error is printed
            // instead of thrown.
            if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
                ((BaseFragment)pagerAdapter.currentFragment).onRefresh();
            }
        } catch (Exception ex) {
            System.out.println("自动刷新出错："+ex);

        }
    }
}
