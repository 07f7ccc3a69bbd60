/*
 * Receives the tapped view and the tap position in that view's coordinates.
 */
package com.talravia.safety.photoview;

import android.view.View;

public interface ViewTapListener {
    void onTap(View view, float x, float y);
}
