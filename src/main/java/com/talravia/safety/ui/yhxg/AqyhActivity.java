/*
 * Shows the user's own and the department's hazard reports as two swipeable pages under a tab
 * indicator, and opens the report form from the title bar's right menu. Each time the screen
 * resumes, the adapter's current page is refreshed, so a report filed on the form appears on
 * return.
 */
package com.talravia.safety.ui.yhxg;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.HiddenHazardListFragment;
import app.fragment.SafetyHazardListFragment;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AqyhActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Position i in this list is labelled titles[i] and was built with types[i], so all three
     * arrays must stay in the same order.
     */
    private List<BaseFragment> fragments;
    private String[] titles = {"我的", "部门"};
    private String[] types = {"1","2"};
    private TabPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqyh;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("隐患故障上报");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setText("上报");
        setListeners();
        initViews();
    }



    private void setListeners(){
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AqyhActivity.this,AqyhsbActivity.class));
            }
        });
    }

    private void initViews() {
        fragments = new ArrayList<>();
        fragments.add(SafetyHazardListFragment.newInstance(types[0]));
        fragments.add(HiddenHazardListFragment.newInstance(types[1]));

        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles, types);
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(adapter);

        // The indicator gets the same titles array as the adapter, so tab labels line up with the
        // pages.
        TabIndicatorHelper.bindBoldIndicator(this, (MagicIndicator) findViewById(R.id.magic_indicator), viewPager, Arrays.asList(titles));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs on every resume, including the first one, and skips while the adapter
        // or its current page is still null; any exception is printed rather than allowed to stop
        // the resume.
        try{
            if(adapter!=null&&adapter.currentFragment!=null){
                ((BaseFragment) adapter.currentFragment).onRefresh();
            }
        }
        catch(Exception ex){
            System.out.println("自动刷新出错："+ex);
        }
    }
}
