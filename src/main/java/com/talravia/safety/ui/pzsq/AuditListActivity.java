/*
 * Lists photo applications in two tabs, pending ("0") and audited ("1"). The list shows either the
 * user's own applications (FLAG 1, the default) or the ones awaiting the user's audit (FLAG 2).
 * Before the tabs are built, a signed-in user must exist; it is restored from saved login info
 * when needed, and the screen closes if none is found. Each return to the screen refreshes the
 * visible tab.
 */
package com.talravia.safety.ui.pzsq;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.bean.User;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.ui.MCApplication;

import app.adapter.TabPagerAdapter;
import app.fragment.AuditListFragment2;
import app.util.AppPrefs;
import app.util.JsonUtil;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AuditListActivity extends BaseActivity {
    /**
     * Read from the FLAG extra and handed unchanged to both tab fragments.
     */
    private int flag = 1;// 1：我的申请    2：审核申请
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private String[] tabTitles = {"未审核", "已审核"};
    /**
     * Parallel to tabTitles: index 0 is pending and index 1 is audited.
     */
    private String[] tabCodes = {"0", "1"};//未审核 已审核

    /**
     * 初始化Fragment
     */
    private void setupTabs() {
        // One fragment per status code, in the same order as the titles, so tab i shows code i.
        fragments = new ArrayList<>();
        fragments.add(AuditListFragment2.newInstance(tabCodes[0], flag));
        fragments.add(AuditListFragment2.newInstance(tabCodes[1], flag));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, tabCodes);
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindPlainIndicator(this, magicIndicator, viewPager, Arrays.asList(tabTitles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_list;
    }

    @Override
    protected void afterViewsInit() {
        flag = getIntent().getIntExtra("FLAG", 1);
        // 当前用户信息为空时，从本地保存的登录信息重新加载
        if (AppPrefs.getCurrentUser() == null || AppPrefs.getCurrentUser().getId() == null || AppPrefs.getCurrentUser().getId().equals(""))
            if (AppPrefs.getUserLoginInfo(this) != null && !AppPrefs.getUserLoginInfo(this).equals(""))
                AppPrefs.setCurrentUser(JsonUtil.parseObject(AppPrefs.getUserLoginInfo(this), User.class));
        // If neither the in-memory user nor the saved login yields a non-empty id, a
        // RECEIVER_UPDATE_USER_PASSWORD broadcast is sent and the screen closes without building
        // the tabs.
        if (AppPrefs.getCurrentUser() == null || AppPrefs.getCurrentUser().getId() == null || AppPrefs.getCurrentUser().getId().equals("")) {
            Intent intent = new Intent("RECEIVER_UPDATE_USER_PASSWORD");
            MCApplication.sdkInstance.sendBroadcast(intent);
            finish();
        } else {
            // Only the own-applications mode shows the menu that opens ApplyActivity.
            if (flag == 2) {
                titleView.setText("审核申请");
                rightMenu.setVisibility(View.GONE);
            } else {
                titleView.setText("我的申请");
                rightMenu.setText("申请");
                rightMenu.setVisibility(View.VISIBLE);
            }
            rightMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AuditListActivity.this, ApplyActivity.class);
                    startActivity(intent);
                }
            });
            setupTabs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // pagerAdapter stays null when the screen closed early for lack of a user, so
            // refreshing is skipped then; any error during the refresh is printed and ignored.
            if (pagerAdapter != null && pagerAdapter.currentFragment != null)
                ((BaseFragment) pagerAdapter.currentFragment).onRefresh();
        } catch (Exception e) {
            System.out.println("自动刷新出错：" + e);
        }
    }
}
