/*
 * Connects the touch scroll container to the main fragment. A completed open posts a LockEvent,
 * each scroll step goes to the fragment's onPageScroll, and every release is logged to analytics
 * with whether it opened. The container intercepts touches only while the pager shows its last
 * page, such as index 3 when there are 4 pages.
 */
package com.brilaro.android.mottolocker;

import android.view.MotionEvent;
import android.view.View;

import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.widgets.ScrollHandleListener;

class ThemedScrollListener implements ScrollHandleListener {
    final ThemedMainFragment owner;

    ThemedScrollListener(ThemedMainFragment themedMainFragment) {
        this.owner = themedMainFragment;
    }

    @Override
    public void onScrollOpened() {
        AppBus.post(new LockEvent());
    }

    @Override
    public void onScrolled(View view, float ratio) {
        owner.onPageScroll(view, ratio);
    }

    @Override
    public void onScrollReleased(boolean opened) {
        AppBus.post(new EventBuilder(AnalyticsEvent.SCROLL_MAIN_PAGE_OPERATION).addParam("scroll_continue", opened + ""));
    }

    @Override
    public boolean shouldIntercept(MotionEvent motionEvent) {
        return this.owner.pager.getCurrentItem() == this.owner.adapter.getCount() - 1;
    }

}
