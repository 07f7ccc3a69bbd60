/*
 * Shows a two-tab list, unhandled and handled, where each tab is a CmtSearchFragment built from a
 * type code and the FLAG extra. Before building the tabs it makes sure a current user exists,
 * restoring one from the stored login JSON when needed. If no user with an id can be found, it
 * broadcasts RECEIVER_UPDATE_USER_PASSWORD and closes. The menu button opens CmtActivity, and
 * returning to the screen refreshes the visible tab.
 */
package com.talravia.safety.ui.cmt;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.bean.User;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.ui.MCApplication;

import app.adapter.TabPagerAdapter;
import app.fragment.CmtSearchFragment;
import app.util.AppPrefs;
import app.util.JsonUtil;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CmtListActivity extends BaseActivity {

    private List<BaseFragment> fragments;
    private TabPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * titles and tabTypes are parallel arrays: index 0 is the unhandled tab with type "1", and
     * index 1 is the handled tab with type "2".
     */
    private String[] titles = {"未处理", "已处理"};
    private String[] tabTypes = {"1", "2"};
    private int flag = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_list;
    }

    @Override
    protected void afterViewsInit() {
        // Defaults to 1 when the launching intent has no FLAG extra; the same value goes to both
        // tabs.
        flag = getIntent().getIntExtra("FLAG", 1);

        // A user counts as missing when it is null or its id is null or empty. Only then is the
        // saved login info parsed back into a User.
        if (AppPrefs.getCurrentUser() == null || AppPrefs.getCurrentUser().getId() == null || AppPrefs.getCurrentUser().getId().equals("")) {
            if (AppPrefs.getUserLoginInfo(this) != null && !AppPrefs.getUserLoginInfo(this).equals(""))
            {
                AppPrefs.setCurrentUser(JsonUtil.parseObject(AppPrefs.getUserLoginInfo(this), User.class));
            }
        }
        // Checked again after the restore attempt, because the saved info may be absent or may
        // parse to a user without an id.
        if (AppPrefs.getCurrentUser() == null || AppPrefs.getCurrentUser().getId() == null || AppPrefs.getCurrentUser().getId().equals("")) {
            Intent intent = new Intent("RECEIVER_UPDATE_USER_PASSWORD");
            MCApplication.sdkInstance.sendBroadcast(intent);
            this.finish();
            return;
        }

        titleView.setText("物品进出条");
        rightMenu.setText("添加");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(view -> startActivity(new Intent(CmtListActivity.this, CmtActivity.class)));

        initTabs();
    }

    private void initTabs() {
        fragments = new ArrayList<>();
        fragments.add(CmtSearchFragment.newInstance(tabTypes[0], flag));
        fragments.add(CmtSearchFragment.newInstance(tabTypes[1], flag));

        adapter = new TabPagerAdapter(super.getSupportFragmentManager(), fragments, titles, tabTypes);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(adapter);

        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindPlainIndicator(this, indicator, viewPager, Arrays.asList(titles));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null when afterViewsInit returned early, so the refresh runs only once
        // tabs exist. Any exception from the refresh is printed and swallowed.
        try{
            //返回页面时刷新当前页的数据
            if (adapter != null && adapter.currentFragment != null) {
                ((BaseFragment) adapter.currentFragment).onRefresh();
            }
        }catch (Exception ex){
            System.out.println("自动刷新出错："+ex);
        }
    }
}
