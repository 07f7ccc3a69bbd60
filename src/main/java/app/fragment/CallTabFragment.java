/*
 * Hosts three call-list tabs in a ViewPager with a bold tab indicator above it. initViews builds
 * one CallListFragment per value and hands them, with the titles, to a pager adapter on the child
 * fragment manager. It then binds the indicator to the pager.
 */
package app.fragment;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.common.BaseViewFragment;
import com.talravia.safety.ui.main.MainActivity;

import app.adapter.TabPagerAdapter;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 呼叫
 */
public class CallTabFragment extends BaseViewFragment<MainActivity>{

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;

    /**
     * titles and values are paired by index, so both arrays need the same length and order; each
     * value becomes one tab's CallListFragment argument.
     */
    private String[] titles = new String[]{"安全应急类", "职能服务类", "其它类"};
    private String[] values = new String[]{"1", "2", "3"};

    public static CallTabFragment newInstance() {
        Bundle args = new Bundle();
        CallTabFragment fragment = new CallTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_call;
    }

    @Override
    protected void initViews() {
        fragments = new ArrayList<BaseFragment>();

        for(int i=0;i<values.length;i++){
            fragments.add(CallListFragment.newInstance(values[i]));
        }
        // The child fragment manager nests the tab fragments under this fragment rather than under
        // the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles, values);

        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);

        TabIndicatorHelper.bindBoldIndicator(getContext(),magicIndicator, viewPager, Arrays.asList(titles));
    }

    @Override
    protected void initListeners() {}

    @Override
    protected void initData() {}
}
