/*
 * Hosts two tabs of WplzSearchFragment, one per state code, in a ViewPager with a tab indicator.
 * afterViewsInit first makes sure a user is logged in, restoring one from the saved login JSON if
 * needed. With no user it sends the "RECEIVER_UPDATE_USER_PASSWORD" broadcast and closes instead
 * of building pages. On every resume, the page currently shown is asked to refresh.
 */
package com.talravia.safety.ui.wplz;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.bean.User;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.ui.MCApplication;

import app.adapter.TabPagerAdapter;
import app.fragment.WplzSearchFragment;
import app.util.AppPrefs;
import app.util.JsonUtil;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WplzListActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Parallel to stateCodes and to fragments: index 0 is the unprocessed tab with code "1", and
     * index 1 is the processed tab with code "2".
     */
    private String[] titles = new String[]{"未处理", "已处理"};
    private String[] stateCodes = new String[]{"1", "2"};

    /**
     * Read from the "FLAG" extra, default 1. It is passed to each fragment and, when 1, shows the
     * add button.
     */
    private int flag = 1;

    private void initPages() {
        fragments = new ArrayList<>();
        fragments.add(WplzSearchFragment.newInstance(stateCodes[0],flag));
        fragments.add(WplzSearchFragment.newInstance(stateCodes[1],flag));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles, stateCodes);
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindPlainIndicator(this, magicIndicator, viewPager, Arrays.asList(titles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_list;
    }

    @Override
    protected void afterViewsInit() {
        // Read before initPages, because the fragments are created with it.
        flag = getIntent().getIntExtra("FLAG", 1);
        // restore the cached login when no user is in memory
        if (AppPrefs.getCurrentUser() == null || AppPrefs.getCurrentUser().getId() == null || AppPrefs.getCurrentUser().getId().equals("")) {
            if (AppPrefs.getUserLoginInfo(this) != null && !AppPrefs.getUserLoginInfo(this).equals(""))
                AppPrefs.setCurrentUser(JsonUtil.parseObject(AppPrefs.getUserLoginInfo(this), User.class));
        }
        // Checked again after the restore, so only a user with a non-empty id gets past here.
        if (AppPrefs.getCurrentUser() == null || AppPrefs.getCurrentUser().getId() == null || AppPrefs.getCurrentUser().getId().equals("")) {
            Intent broadIntent = new Intent("RECEIVER_UPDATE_USER_PASSWORD");
            MCApplication.sdkInstance.sendBroadcast(broadIntent);
            finish();
        } else {
            {
                titleView.setText("物品流转");
                // The click listener is set either way; only flag 1 makes the add button visible
                // here.
                if (flag == 1) {
                    rightMenu.setText("添加");
                    rightMenu.setVisibility(View.VISIBLE);
                }
                rightMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(WplzListActivity.this, WplzActivity.class));
                    }
                });
            }
            initPages();
        }
    }
        @Override
    protected void onResume() {
            super.onResume();
        try {
            // pagerAdapter stays null when the screen closed for lack of a user. Any error while
            // refreshing is printed and ignored.
            if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
                BaseFragment fragment = (BaseFragment) pagerAdapter.currentFragment;
                fragment.onRefresh();
            }
        } catch (Exception e) {
            System.out.println("自动刷新出错：" + e);

        }
    }

}
