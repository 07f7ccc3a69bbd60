/*
 * Shows news in a tabbed pager with one list fragment per news type code. A pager adapter gets the
 * fragments plus the title and type arrays, and a tab indicator is bound to the same pager.
 */
package com.talravia.safety.ui.news;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.NewsListFragment;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewsActivity extends BaseActivity {

    /**
     * TITLES and NEWSTYPE are parallel arrays: index i pairs a tab label with the type code its
     * fragment loads, so both need the same length and order.
     */
    private String[] TITLES = {"荣誉表彰","防疫专区","安全保密"};
    private String[] NEWSTYPE = {"0","1","2"};
    private List<BaseFragment> fragments;
    private TabPagerAdapter adapter;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqsz;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText(getString(R.string.news_title));
        rightMenu.setVisibility(View.GONE);
        initTabs();
    }

    private void initTabs() {
        fragments = new ArrayList<>();
        // The loop variable is named title but walks NEWSTYPE, so each fragment is created from a
        // type code, not a label.
        for (String title : NEWSTYPE) {
            fragments.add(NewsListFragment.newInstance(title));
        }

        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,TITLES,NEWSTYPE);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(adapter);
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // The indicator takes its labels from TITLES, so tab i lines up with the fragment built
        // from NEWSTYPE[i].
        TabIndicatorHelper.bindPlainIndicator(this, indicator, viewPager, Arrays.asList(TITLES));
    }

}
