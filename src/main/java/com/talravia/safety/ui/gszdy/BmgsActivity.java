/*
 * Shows a four-tab pager of improvement-suggestion lists, one ImproveListFragment2 per tab, each
 * built with its tab key and the suggestion type read from the launching intent. afterViewsInit
 * sets the type, the header text and then the pager, so the fragments receive the final type.
 * onResume asks the fragment currently shown to refresh itself.
 */
package com.talravia.safety.ui.gszdy;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.ImproveListFragment2;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BmgsActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;

    // TAB配置
    private String[] titles = {"新提交", "流程中", "已结案", "不予结案"};
    /**
     * Paired by index with titles: tab i shows titles[i] and loads with tabKeys[i], so the key
     * order 1, 4, 2, 3 must move together with the title order.
     */
    private String[] tabKeys = {"1", "4", "2", "3"};
    //改善建议类型
    private String GSLX = "1";

    /**
     * 初始化ViewPager 和 MagicIndicator
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(ImproveListFragment2.newInstance(tabKeys[0], GSLX));
        fragments.add(ImproveListFragment2.newInstance(tabKeys[1], GSLX));
        fragments.add(ImproveListFragment2.newInstance(tabKeys[2], GSLX));
        fragments.add(ImproveListFragment2.newInstance(tabKeys[3], GSLX));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles, tabKeys);
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindPlainIndicator(this, indicator, viewPager, Arrays.asList(titles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqyh;
    }

    @Override
    protected void afterViewsInit() {
        // A missing "GSLX" extra falls back to "1"; this must run before setupViewPager because
        // each fragment takes the value when it is created.
        GSLX = getIntent().getStringExtra("GSLX") == null ? "1" : getIntent().getStringExtra("GSLX");
        titleView.setText("本部门建议");
        rightMenu.setVisibility(View.GONE);
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh is skipped while the adapter or its current fragment is unset; any exception
        // from the cast or the refresh is caught and printed, so resuming carries on.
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
