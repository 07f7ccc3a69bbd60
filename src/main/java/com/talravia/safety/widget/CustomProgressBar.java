/*
 * A horizontal ProgressBar that draws desc in black 12sp text, centred over the bar on every draw.
 * setProgressDesc redraws it at once.
 */
package com.talravia.safety.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal bar with a description drawn over it. */
public class CustomProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String desc = "";

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressDesc(String desc) {
        this.desc = desc;
        invalidate();
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setCurProgress(int progress) {
        setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits at (height − ascent − descent) / 2, which centres the glyphs
        // vertically. With height 40, ascent −11 and descent 3, that is (40 + 11 − 3) / 2 = 24.
        canvas.drawText(desc, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
