/*
 * Deprecated compound view that pairs a grid RecyclerView with a RangeSlider tracking horizontal
 * scroll. Each time the FuncAdapter reports a new count, a posted task refreshes the slider and
 * then, unless layoutMode is 1, may flip the grid orientation. The grid goes horizontal with the
 * slider or vertical without it, depending on how many items fit in span count times secondCount
 * cells. SliderScrollSync is registered for scroll events only while the slider is shown.
 */
package com.talravia.safety.ui.func;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.common.OnDataCountListener;
import com.google.android.material.slider.RangeSlider;

import app.adapter.FuncAdapter;

/**
 * 带有滑块导航的 RecyclerView
 */
@Deprecated
public class FuncSliderRecyclerView extends ConstraintLayout {

    /**
     * A value of 1 freezes the grid orientation in checkOrientation; any other value allows
     * switching.
     */
    int layoutMode;
    FuncAdapter adapter = new FuncAdapter();
    private RecyclerView recyclerView;
    private RangeSlider slider;

    /**
     * spanCount becomes the span count when switching to horizontal. secondCount is both the
     * vertical span count and the multiplier in the switch threshold.
     */
    int spanCount;
    int secondCount;

    SliderScrollSync scrollSync;

    public FuncSliderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_slider_recyclerview, this);
        recyclerView = findViewById(R.id.rv_list);
        slider = findViewById(R.id.slider);

        scrollSync = new SliderScrollSync(slider,recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setDataCountListener(new OnDataCountListener() {
            @Override
            public void onCountChanged(int count) {

                // Posting runs the update on a later main-thread pass, after the count callback
                // has returned.
                recyclerView.post(()->{

                    scrollSync.updateSliderFromScroll();
                    checkOrientation();
                });
            }
        });
    }

    /**
     * Acts only on a GridLayoutManager. The slider is always hidden first and shown again only
     * when a horizontal grid is full.
     */
    private void checkOrientation() {

        // 根据数据量判断是否需要滑块
        int dataSize = adapter.getCount();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            Log.d("TAG", "checkOrientation: getDataSize " + dataSize + " getOrientation " + grid.getOrientation() + " getSpanCount " + grid.getSpanCount() + "  spanCount " + spanCount + "  secondCount " + secondCount);
            if (1 == layoutMode) {
                return;
            }
            int maxSize = grid.getSpanCount() * secondCount;
            setSlider(false);
            if (grid.getOrientation() == GridLayoutManager.HORIZONTAL) {
                // For example, grid.getSpanCount() 4 and secondCount 2 give maxSize 8. With 8 or more items
                // the grid stays horizontal and shows the slider; with fewer it switches to
                // vertical.
                if (dataSize >= maxSize) {
                    setSlider(true);
                    return;
                }
                grid.setOrientation(GridLayoutManager.VERTICAL);
                grid.setSpanCount(secondCount);
            } else {
                // A vertical grid stays vertical while the items fit. With secondCount 2 the span
                // count is 2 and maxSize is 4, so a fifth item switches to horizontal with
                // spanCount rows. The slider stays hidden until the next count change.
                if (dataSize <= maxSize) {
                    return;
                }
                // The layout listener is registered before the orientation changes so that it sees
                // the layout pass that follows.
                setItemHorizonFullWidthSize(secondCount);
                grid.setOrientation(GridLayoutManager.HORIZONTAL);
                grid.setSpanCount(spanCount);
            }
        }



    }

    private void setItemHorizonFullWidthSize(int secondCount) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new FullWidthLayoutListener(adapter, recyclerView, secondCount));
    }

    private class FullWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        RecyclerView recyclerView;
        int secondCount;


        public FullWidthLayoutListener(FuncAdapter adapter, RecyclerView recyclerView, int secondCount) {
            this.recyclerView = recyclerView;
            this.secondCount = secondCount;
        }

        @Override
        public void onGlobalLayout() {

            // Runs until a layout gives a positive width / secondCount, then unregisters itself.
            // secondCount must be nonzero, or the division throws.
            int width = recyclerView.getWidth();
            int itemWidth = width / secondCount;
            if (itemWidth > 0) {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


            }
        }
    }


    private void setSlider(boolean visible) {

        slider.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // checkOrientation always hides before it shows, so the listener is removed before
            // each add and is not registered twice through that path.
            recyclerView.addOnScrollListener(scrollSync);
        } else {
            recyclerView.removeOnScrollListener(scrollSync);
        }
    }

    private class SliderScrollSync extends RecyclerView.OnScrollListener {

        RangeSlider slider;
        RecyclerView recyclerView;

        public SliderScrollSync(RangeSlider slider, RecyclerView recyclerView) {
            this.slider = slider;
            this.recyclerView = recyclerView;
        }

        /**
         * 按横向滚动位置更新滑块的选中区间
         */
        public void updateSliderFromScroll() {
            try {

                // maxRange is the horizontal scroll distance. The slider range is 1.5 times that
                // distance, and the selection is a window of half that distance starting at the
                // current offset, clamped to the range. For example, a range of 1000 and an extent
                // of 400 give maxRange 600, halfRange 300 and a slider of 0 to 900; at offset 200
                // the selection is 200 to 500.
                int maxRange = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();

                int halfRange = maxRange / 2;
                float rangTo = maxRange + halfRange;
                // With no horizontal overflow, such as in a vertical grid, rangTo is 0 and the
                // slider is left as it is.
                if (0 >= rangTo) {
                    return;
                }
                slider.setValueFrom(0);
                slider.setValueTo(rangTo);
                slider.setValues(Math.max(recyclerView.computeHorizontalScrollOffset() * 1.0f, 0), Math.min((recyclerView.computeHorizontalScrollOffset() + halfRange) * 1.0f, rangTo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            updateSliderFromScroll();
        }


    }

}
