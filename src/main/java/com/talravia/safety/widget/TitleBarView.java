/*
 * A FrameLayout that adds a TextView with fixed text and 16dp side padding at its end edge,
 * vertically centred. The view is exposed as rightView so a screen can set its click listener.
 */
package com.talravia.safety.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Title bar whose right-hand text (rightView) the screen makes clickable. */
public class TitleBarView extends FrameLayout {
    public TextView rightView;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightView = new TextView(context);
        rightView.setText("企业注册");
        rightView.setGravity(Gravity.CENTER);
        // 16dp converted to pixels; at density 2 this is 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        rightView.setPadding(pad, 0, pad, 0);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
