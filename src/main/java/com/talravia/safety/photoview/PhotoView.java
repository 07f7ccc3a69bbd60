/*
 * Feeds every touch to a GestureDetector and reports each completed single tap, with its
 * view-local coordinates, to the most recently set listener.
 */
package com.talravia.safety.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that reports single taps to a ViewTapListener.
 */
public class PhotoView extends AppCompatImageView {
    private ViewTapListener tapListener;
    private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // The detector must claim the down event. Otherwise onTouchEvent returns false, the
            // view receives no further events, and the up that completes a tap never arrives.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (tapListener != null) {
                tapListener.onTap(PhotoView.this, e.getX(), e.getY());
            }
            return true;
        }
    });

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        tapListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only through the detector and super is never called, so the image
        // view's own click handling does not run.
        return detector.onTouchEvent(event);
    }
}
