/*
 * Shows one suggestion, passed as a TianInfo in the intent, in a tabbed pager: a detail tab, an
 * optional opinion tab, and a review-history tab loaded by the suggestion's ID. Whether the middle
 * tab appears depends on the operation type from the "CZLX" extra together with the suggestion's
 * stater value. afterViewsInit reads both extras and builds the pager only when the TianInfo is
 * present; otherwise it shows a toast and finishes.
 */
package com.talravia.safety.ui.gszdy;

import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TianInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.BaseFragment;

import app.adapter.TabPagerAdapter;
import app.fragment.ImproveDetailFragment;
import app.fragment.ImproveHistoryFragment;
import app.fragment.OpinionFragment;
import app.util.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BmgsDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Filled in setupViewPager in the same order as fragments, so title i labels fragment i; the
     * list starts empty and gets its entries only there.
     */
    private List<String> titles = new ArrayList<String>();

    private TianInfo tianInfo;
    /**
     * 操作类型：PS、ECPS、XZ、GSQR
     */
    private String operType;

    /**
     * 初始化ViewPager 和 MagicIndicator
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();

        //查看基本信息
        titles.add("建议基本信息");
        fragments.add(ImproveDetailFragment.newInstance(tianInfo));
        //操作Fragment
        if (operType != null && operType.equals("PS")) {
            if (tianInfo.getStater().equals("1") || tianInfo.getStater().equals("5")) {
                titles.add("评审操作");
                fragments.add(OpinionFragment.newInstance(tianInfo));
            }
        } else if (operType != null && operType.equals("ECPS")) {
            if (tianInfo.getStater().equals("12")) {
                titles.add("评审操作");
                fragments.add(OpinionFragment.newInstance(tianInfo));
            }
        } else if (operType != null && operType.equals("XZ")) {
            if (tianInfo.getStater().equals("2") || tianInfo.getStater().equals("4") || tianInfo.getStater().equals("10")) {
                titles.add("评审操作");
                fragments.add(OpinionFragment.newInstance(tianInfo));
            }
        }else if (operType != null && operType.equals("GSQR")) {
            if (tianInfo.getStater().equals("11") || tianInfo.getStater().equals("12")) {
                titles.add("评审操作");
                fragments.add(OpinionFragment.newInstance(tianInfo));
            }
        }

        //查看建议历史
        titles.add("建议评审历史");
        fragments.add(ImproveHistoryFragment.newInstance(tianInfo.getID()));

        // The title list becomes the array the adapter takes; no tab keys are passed for this
        // screen.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles.toArray(new String[titles.size()]), null);
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindBoldIndicator(this, indicator, viewPager, titles);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqyh;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("查看建议");
        rightMenu.setVisibility(View.GONE);
        tianInfo = (TianInfo) getIntent().getSerializableExtra("TianInfo");
        operType = getIntent().getStringExtra("CZLX");
        if(tianInfo == null){
            Toast.makeText(this,"获取数据失败！",Toast.LENGTH_SHORT).show();
            finish();
        }else {
            setupViewPager();
        }
    }

    @Override
    protected void onResume() {
        // Unlike the list screens, nothing is refreshed when this screen resumes.
        super.onResume();
    }
}
