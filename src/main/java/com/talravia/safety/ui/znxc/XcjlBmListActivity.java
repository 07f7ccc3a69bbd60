/*
 * Shows per-department statistics in two swipeable tabs, each a SearchListFragment built from a
 * type code ("1" or "2") and an index. afterViewsInit sets the header, hides the right menu, then
 * builds the tabs once. The fragments go into a TabPagerAdapter on the ViewPager, and a
 * MagicIndicator is bound to that pager with the same titles. Each onResume asks the adapter's
 * current fragment to refresh.
 */
package com.talravia.safety.ui.znxc;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.SearchListFragment;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

//巡查记录_各部门数据统计列表
public class XcjlBmListActivity extends BaseActivity {
    /**
     * tabTitles and tabTypes are parallel arrays: index 0 feeds the first fragment, title and
     * type, so both must keep the same length and order.
     */
    private String[] tabTitles = new String[]{"巡查部门统计", "下达部门统计"};
    private String[] tabTypes = new String[]{"1", "2"};
    //Fragment列表
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("各部门数据统计");
        rightMenu.setText("添加");
        rightMenu.setVisibility(View.GONE);

        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Nothing is refreshed while the adapter is not built yet or has no current fragment.
            // The cast assumes every page is a BaseFragment. Any exception, including a failed
            // cast, is only printed, so the resume itself never fails.
            if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
                BaseFragment baseFragment = (BaseFragment) pagerAdapter.currentFragment;
                baseFragment.onRefresh();
            }
        } catch (Exception e) {
            System.out.println("自动刷新出错：" + e);
        }
    }

    private void setupTabs() {
        fragments = new ArrayList<BaseFragment>();
        fragments.add(SearchListFragment.newInstance(tabTypes[0], 1));
        fragments.add(SearchListFragment.newInstance(tabTypes[1], 2));

        // The adapter receives the fragment list together with the title and type arrays, so all
        // three must stay index-aligned.
        pagerAdapter = new TabPagerAdapter(
                getSupportFragmentManager(),
                fragments,
                tabTitles,
                tabTypes);

        // 内容Pager
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);

        // 标题指示器
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // The indicator reads the same titles list as the adapter, so tab labels line up with
        // pager pages.
        TabIndicatorHelper.bindPlainIndicator(this, magicIndicator, viewPager, Arrays.asList(tabTitles));
    }
}
