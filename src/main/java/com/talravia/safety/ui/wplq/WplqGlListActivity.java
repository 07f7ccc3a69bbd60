/*
 * Manager-side list of item borrow and collection records, split into three tabs keyed "0", "1"
 * and "2". afterViewsInit reads FLAG, sets the title and hides the add menu, then initTabs builds
 * one WplqSearchFragment per key with that flag. It hands the fragments to TabPagerAdapter and
 * binds the MagicIndicator to the ViewPager. onResume asks whichever fragment the adapter marks as
 * current to refresh.
 */
package com.talravia.safety.ui.wplq;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.WplqSearchFragment;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WplqGlListActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private TabPagerAdapter adapter;

    /**
     * titles and tabKeys are paired by index with the fragments built in initTabs, so all three
     * must stay the same length and order.
     */
    private String[] titles = {"申请", "借出", "归还"};
    private String[] tabKeys = {"0", "1","2"};

    /**
     * Must hold the intent value before initTabs, since each fragment receives it at creation.
     */
    private int flag = 1;

    private void initTabs() {
        fragments = new ArrayList<>();

        fragments.add(WplqSearchFragment.newInstance(tabKeys[0], flag));
        fragments.add(WplqSearchFragment.newInstance(tabKeys[1], flag));
        fragments.add(WplqSearchFragment.newInstance(tabKeys[2], flag));

        adapter = new TabPagerAdapter(
                getSupportFragmentManager(), fragments, titles, tabKeys);
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(adapter);

        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindPlainIndicator(this, indicator, viewPager, Arrays.asList(titles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_list;
    }

    @Override
    protected void afterViewsInit() {
        // Without a FLAG extra the list uses 1.
        flag = this.getIntent().getIntExtra("FLAG", 1);
        titleView.setText("工会物品借领信息");
        rightMenu.setText("添加");
        rightMenu.setVisibility(View.GONE);

        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Nothing refreshes before initTabs has built the adapter or while no page is current.
            // A failing refresh is printed to standard output and not rethrown.
            if (adapter != null && adapter.currentFragment != null) {
                ((BaseFragment) adapter.currentFragment).onRefresh();
            }
        } catch (Exception e) {
            System.out.println("自动刷新出错：" + e);
        }
    }

}
