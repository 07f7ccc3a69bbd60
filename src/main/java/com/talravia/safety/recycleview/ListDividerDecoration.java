/*
 * Reserves one pixel below every child and paints that strip in the chosen color, by default the
 * hex color passed in the two-argument constructor. The strip spans the list's width inside its
 * left and right padding.
 */
package com.talravia.safety.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1 px line under each row of a vertical list.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public ListDividerDecoration(Context context) {
        this(context, RecyclerView.VERTICAL);
    }

    public ListDividerDecoration(Context context, int orientation) {
        this(context, orientation, "#d4d4d4");
    }

    // Only vertical lists are drawn; the orientation is kept for the callers' signature.
    public ListDividerDecoration(Context context, int orientation, String colorHex) {
        paint.setColor(Color.parseColor(colorHex));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The 1 px bottom offset makes room for the line, and onDraw paints exactly that gap, from
        // a child's bottom to bottom + 1.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are walked, so rows scrolled off screen are not drawn, and the
        // last visible row also gets a line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + 1, paint);
        }
    }
}
