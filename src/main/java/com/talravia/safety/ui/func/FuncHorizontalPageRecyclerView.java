/*
 * This compound view inflates layout_func and keeps a RangeSlider in step with the selected page
 * of a wrap-content ViewPager. PageSliderSync sizes the slider range to the page count and selects
 * exactly the current page. The constructor runs this sync once for page 0 and then registers it
 * as a page-change listener, so later selections resize the slider too.
 */
package com.talravia.safety.ui.func;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.widget.WrapContentHeightViewPager;
import com.google.android.material.slider.RangeSlider;

public class FuncHorizontalPageRecyclerView extends ConstraintLayout {

    private RangeSlider slider;
    public WrapContentHeightViewPager pager;

    PageSliderSync pageSync;

    public FuncHorizontalPageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_func, this);
        slider = findViewById(R.id.slider);
        pager = findViewById(R.id.vp_func_content);

        pageSync = new PageSliderSync(slider,pager);
        // If the pager has no adapter yet, the range falls back to one page, giving values 0 to 1.
        pageSync.syncSliderToPage(0);

        pager.addOnPageChangeListener(pageSync);
    }

    private class PageSliderSync implements ViewPager.OnPageChangeListener {

        RangeSlider slider;
        ViewPager pager;
        public PageSliderSync(RangeSlider slider, ViewPager pager) {
            this.slider = slider;
            this.pager = pager;
        }

        /**
         * 滑块范围为页数，选中区间为当前页
         */
        public void syncSliderToPage(int position) {
            try {
                float valueTo = 1;
                if (pager != null) {
                    PagerAdapter adapter = pager.getAdapter();
                    if (adapter != null) {
                        valueTo = adapter.getCount();
                    }

                }
                // A zero-page adapter would give an empty range, so the slider is left unchanged.
                if (0>= valueTo) {
                    return;
                }
                slider.setValueFrom(0);
                slider.setValueTo(valueTo);
                // For example, page 2 of 5 gives a range of 0 to 5 and a selection of 2 to 3.
                slider.setValues(new Float(position), position + 1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            syncSliderToPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
