/*
 * Pending-handling screen: two HazardListFragment tabs built with keys "1" and "2", labelled "我的"
 * and "部门", bound to a bold tab indicator. Every resume refreshes the fragment the adapter reports
 * as current, and an error there is only printed.
 */
package com.talravia.safety.ui.yhxg;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.HazardListFragment;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DclActivity extends BaseActivity {

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private String[] tabTitles = {"我的", "部门"};
    /**
     * Index-matched with tabTitles; each key is passed to its fragment and to the adapter.
     */
    private String[] tabKeys = {"1", "2"};

    // 初始化
    private void setupViewPager() {
        // 初始化 ViewPager 以及相关适配器
        viewPager = findViewById(R.id.vp_content);
        fragments = new ArrayList<>();
        // Fragments are added in key order, so page i shows the list for tabKeys[i].
        fragments.add(HazardListFragment.newInstance(tabKeys[0]));
        fragments.add(HazardListFragment.newInstance(tabKeys[1]));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, tabKeys);
        viewPager.setAdapter(pagerAdapter);

        // 初始化指示器
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // The indicator labels come from tabTitles, so they follow the same order as the pages.
        TabIndicatorHelper.bindBoldIndicator(this,magicIndicator, viewPager, Arrays.asList(tabTitles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dcl;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("待处理");
        rightMenu.setVisibility(View.GONE);
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Nothing is refreshed until the adapter has a current fragment, for example before
            // any page has been set as current.
            if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
                BaseFragment fragment = (BaseFragment) pagerAdapter.currentFragment;
                fragment.onRefresh();
            }
        } catch (Exception e) {
            System.out.println("自动刷新出错：" + e);
        }
    }
}
