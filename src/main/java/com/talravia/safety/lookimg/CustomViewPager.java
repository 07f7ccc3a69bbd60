/*
 * A ViewPager whose swiping can be switched off; paging starts disabled until
 * setIsPagingEnabled(true) is called.
 */
package com.talravia.safety.lookimg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, this returns false without calling super, so the pager neither takes
        // touches from its pages nor scrolls itself.
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return this.pagingEnabled && super.onTouchEvent(e);
    }

    public void setIsPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }
}
