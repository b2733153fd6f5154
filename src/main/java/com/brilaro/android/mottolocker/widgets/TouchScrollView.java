/*
 * Lets a leftward drag scroll a target view horizontally, the view itself by default.
 * onInterceptTouchEvent takes over a gesture only when the listener's shouldIntercept agrees and
 * the finger has moved left past the paging touch slop; onTouchEvent then scrolls by each move's
 * raw X delta. On release the view opens if it has scrolled past a fifth of its width, and
 * otherwise it closes. The scroller, with an ease-out quintic curve, animates to scrollX equal to
 * the width or back to 0, and computeScroll feeds each step to applyScrollOffset. That method
 * reports the scrolled ratio and, once an open finishes, calls onScrollOpened.
 */
package com.brilaro.android.mottolocker.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.brilaro.android.mottolocker.util.LogUtils;

public class TouchScrollView extends FrameLayout {
    private static final Interpolator INTERPOLATOR = new EaseOutQuintInterpolator();
    private final Scroller scroller;
    /**
     * Raw screen coordinates of ACTION_DOWN; move offsets are measured from its x.
     */
    private final Point touchDownPoint = new Point();
    /**
     * Raw X of the previous event, used to get each move's delta.
     */
    private float lastRawX = 0;
    private ScrollHandleListener scrollHandleListener;
    private View scrolledView;
    /**
     * Release decision, kept so applyScrollOffset can call onScrollOpened when the open animation
     * ends.
     */
    private boolean opened;
    /**
     * Paging touch slop: the leftward distance required before a drag is intercepted.
     */
    private final int touchSlop;

    public TouchScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        scroller = new Scroller(context, INTERPOLATOR);
        scrolledView = this;
    }

    private void animateOpen() {
        final int totalWidth = getWidth();
        final int startX = scrolledView.getScrollX();
        // Uses this view's width as the open target; from scrollX 150 with width 400 it moves 250
        // px in 200 ms.
        final int dx = totalWidth - startX;

        scroller.startScroll(scrolledView.getScrollX(), 0, dx, 0, 200);
        scrolledView.postInvalidate();
    }

    private void animateClose() {
        final int startX = scrolledView.getScrollX();
        final int dx = 0 - scrolledView.getScrollX();

        // Duration in ms equals the distance in pixels, so scrollX 80 closes in 80 ms.
        scroller.startScroll(scrolledView.getScrollX(), 0, dx, 0, Math.abs(startX));
        scrolledView.postInvalidate();
    }

    private void applyScrollOffset() {
        scrolledView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
        scrolledView.postInvalidate();

        if (scrollHandleListener != null) {
            final int width = scrolledView.getWidth();
            // A leftward drag makes scrollX positive, so the ratio is negative: scrollX 100 with
            // width 400 gives -0.25.
            float scrolledRatio = scrolledView.getScrollX() * -1.0f / width;
            scrollHandleListener.onScrolled(scrolledView, scrolledRatio);

            // Because the DOWN abort path also calls this method, cutting an open animation short
            // also fires onScrollOpened.
            if (scroller.isFinished() && opened) {
                scrollHandleListener.onScrollOpened();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            applyScrollOffset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A running open or close animation jumps to its end before the new drag.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    applyScrollOffset();
                }
                // Both the drag offset and the per-move delta use raw screen X.
                lastRawX = event.getRawX();
                touchDownPoint.set((int)lastRawX, (int)event.getRawY());
                break;

            case MotionEvent.ACTION_MOVE:
                if (scrollHandleListener != null &&
                        scrollHandleListener.shouldIntercept(event)) {
                    final int rawX = (int)event.getRawX();
                    final int scrollOffset = rawX - touchDownPoint.x;
                    // With a slop of 16 the finger must be more than 16 px left of its down point;
                    // rightward moves are never intercepted here.
                    if (scrollOffset < -touchSlop) {    // scroll to left
                        intercept = true;
                    }
                }
                break;
        }

        // When not intercepting, FrameLayout's default decides.
        return intercept ? true : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final int scrollX = scrolledView.getScrollX();
                final int panelWidth = getWidth();
                // A width of 500 needs scrollX above 100 to open. A cancel never opens.
                opened = (scrollX > panelWidth / 5) && event.getAction() != MotionEvent.ACTION_CANCEL;
                if (opened) {
                    animateOpen();
                } else {
                    animateClose();
                }

                // The listener learns the decision at once, before the animation runs;
                // onScrollOpened follows only when an open completes.
                if (scrollHandleListener != null)
                    scrollHandleListener.onScrollReleased(opened);

                break;

            case MotionEvent.ACTION_MOVE:
                boolean scroll      = false;
                final int rawX      = (int)event.getRawX();
                final int offsetX   = rawX - touchDownPoint.x;
                // Positive when the finger moves left: from 300 to 290 gives 10, and scrollBy
                // raises scrollX by that amount.
                final int dx        = (int)(lastRawX - event.getRawX());
                // Updated on every move, so motion while the finger is right of its start is
                // dropped, not saved up.
                lastRawX = event.getRawX();

                // Scrolling happens only while the finger is left of where it went down.
                if (offsetX < 0) {
                    scroll = true;
                    scrolledView.scrollBy(dx, 0);
                }

                if (scrollHandleListener != null) {
                    final int width = scrolledView.getWidth();
                    float scrolledRatio = scrolledView.getScrollX() * -1.0f / width;
                    scrollHandleListener.onScrolled(scrolledView, scrolledRatio);
                }

                LogUtils.debug("TouchScrollView",
                        String.format("onTouchEvent.ACTION_MOVE: scroll=%b, deltaX=%d, offset=%d, slop=%d",
                        scroll, dx, offsetX, touchSlop));
                break;

        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setScrollHandleListener(ScrollHandleListener listener) {
        scrollHandleListener = listener;
    }

    public void setScrolledView(View view) {
        scrolledView = view;
    }
}
