/*
 * Shows one item transfer record in two swipeable tabs, details and transfer actions, both built
 * from the same WplzInfo extra. afterViewsInit hides the right menu and calls initTabs, which
 * binds the pager to the tab indicator; onResume then asks the visible fragment to refresh.
 */
package com.talravia.safety.ui.wplz;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.WplzDetailFragment;
import app.fragment.WplzReviewFragment;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WplzClActivity extends BaseActivity {

    private List<BaseFragment> fragments;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private void initTabs() {
        WplzInfo intentWplzInfo = (WplzInfo)getIntent().getSerializableExtra("WplzInfo");
        fragments = new ArrayList<BaseFragment>();
        String[] titles = new String[]{"基本信息","流转操作"};
        // Ids are passed to the adapter with the titles, one per fragment in the same order.
        String[] assignIds = new String[]{"0","1"};
        fragments.add(WplzDetailFragment.newInstance(intentWplzInfo));
        fragments.add(WplzReviewFragment.newInstance(intentWplzInfo));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles, assignIds);

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindBoldIndicator(this, magicIndicator, viewPager, Arrays.asList(titles));
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_aqyh;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("物品流转信息");
        rightMenu.setVisibility(View.GONE);
        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // The null checks cover a resume before the adapter or a current fragment exists;
            // refresh errors are only printed, so they do not stop onResume.
            if(pagerAdapter != null && pagerAdapter.currentFragment !=null){
                ((BaseFragment)pagerAdapter.currentFragment).onRefresh();
            }
        }catch (Exception ex){
            System.out.println("自动刷新出错："+ex);
        }
    }
}
