/*
 * Callbacks TouchScrollView uses to allow interception and to report drag ratio, release decision
 * and a finished open.
 */
package com.brilaro.android.mottolocker.widgets;

import android.view.MotionEvent;
import android.view.View;

public interface ScrollHandleListener {
    boolean shouldIntercept(MotionEvent event);
    void onScrolled(View scrolledView, float scrolledRatio);
    void onScrollReleased(boolean opened);
    void onScrollOpened();
}
