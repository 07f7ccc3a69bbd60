/*
 * Pending-confirmation screen built the same way as the pending-handling one, with three
 * HazardListFragment tabs keyed "3", "4" and "5". Every resume refreshes the adapter's current
 * fragment, and an error there is only printed.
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

public class DqrActivity extends BaseActivity {

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private String[] tabTitles = {"我的", "部门","我的结案"};
    /**
     * Index-matched with tabTitles: "3" is mine, "4" is department and "5" is my closed records,
     * and each key selects the list its fragment loads.
     */
    private String[] tabKeys = {"3", "4", "5"};

    // 初始化
    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(HazardListFragment.newInstance(tabKeys[0]));
        fragments.add(HazardListFragment.newInstance(tabKeys[1]));
        fragments.add(HazardListFragment.newInstance(tabKeys[2]));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, tabKeys);
        // The pager is looked up after the adapter is built; that order is harmless because the
        // adapter is attached only on the next line.
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);

        // 初始化指示器
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindBoldIndicator(this,magicIndicator, viewPager, Arrays.asList(tabTitles));
    }

    @Override
    protected int getLayoutId() {
        // Reuses the pending-handling layout, so that layout must provide vp_content and
        // magic_indicator.
        return R.layout.activity_dcl;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("待确认");
        rightMenu.setVisibility(View.GONE);
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Nothing is refreshed until the adapter has a current fragment; any exception is
            // printed and the resume continues.
            if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
                BaseFragment fragment = (BaseFragment) pagerAdapter.currentFragment;
                fragment.onRefresh();
            }
        } catch (Exception e) {
            System.out.println("自动刷新出错：" + e);
        }
    }
}
