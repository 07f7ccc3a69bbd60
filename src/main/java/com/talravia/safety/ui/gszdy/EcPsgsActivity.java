/*
 * Lists second-review items in two tabs, unreviewed and reviewed, each a TianListFragment created
 * with its review flag. afterViewsInit sets the header, hides the right menu and builds the pager;
 * onResume asks the fragment currently shown to refresh.
 */
package com.talravia.safety.ui.gszdy;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.TianListFragment;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 二次评审列表
 */
public class EcPsgsActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;

    // TAB配置
    private String[] titles = {"未评审", "已评审"};
    /**
     * Index-paired with titles: flag "0" backs the 未评审 tab and "1" the 已评审 tab; the same array is
     * also given to the adapter as its tab keys.
     */
    private String[] reviewFlags = {"0", "1"};

    /**
     * 初始化ViewPager 和 MagicIndicator
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.vp_content);
        fragments = new ArrayList<>();
        fragments.add(TianListFragment.newInstance(reviewFlags[0]));
        fragments.add(TianListFragment.newInstance(reviewFlags[1]));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles, reviewFlags);
        // Kept in a field so onResume can reach the adapter's current fragment.
        pagerAdapter = adapter;
        viewPager.setAdapter(adapter);
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindBoldIndicator(this, indicator, viewPager, Arrays.asList(titles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqyh;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("二次评审");
        rightMenu.setVisibility(View.GONE);
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh is skipped until the adapter and its current fragment exist, and any exception
        // is only printed so the resume is not interrupted.
        try {
            // 刷新当前显示的Fragment
            if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
                ((BaseFragment)pagerAdapter.currentFragment).onRefresh();
            }
        } catch (Exception e) {
            // 捕获所有异常，避免影响主流程
            System.out.println("自动刷新出错："+e);
        }
    }
}
