/*
 * Reveals a target view by pulling down on this layout. After every layout pass the target is
 * scrolled up by its own height, which hides its content. A downward drag from the touch-down
 * point lowers the content with the finger. On release the scroller, with an overshoot
 * interpolator, animates either to scrollY 0 (content shown) or back to the hidden position. The
 * PullState steps NONE, START, DRAGGING, FINISHING and back to NONE drive the listener:
 * onPullStart fires on the first downward move, and onPullReleased fires once the release
 * animation ends or a new touch cuts it short.
 */
package com.brilaro.android.mottolocker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.brilaro.android.mottolocker.util.LogUtils;

public class PullDownContainer extends RelativeLayout {
    /**
     * Drives the release animation; computeScroll copies its position onto the scroll target each
     * frame.
     */
    private final Scroller scroller;
    private PullState state;
    private PullDownListener pullListener;
    private View scrollTarget;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; drag distances are measured from it.
     */
    private int touchStartY = 0;
    /**
     * Decided on each release and read later, when the state returns to NONE and onPullReleased
     * reports it.
     */
    private boolean pullConfirmed;

    public PullDownContainer(Context context) {
        this(context, null);
    }

    public PullDownContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The overshoot interpolator lets the target swing briefly past its end position before
        // settling.
        scroller = new Scroller(context, new OvershootInterpolator());
        state = PullState.STATE_NONE;
        // The container scrolls itself until setScrollView names another view.
        scrollTarget = this;
    }

    /**
     * Animates the scroll target's scroll position. It moves by -scrollY, taking 250 ms for a
     * positive amount and 400 ms otherwise.
     */
    private void animateScrollBy(int scrollY) {
        // The target ends at its current scrollY minus scrollY, and computeScroll applies each
        // step after the postInvalidate below.
        scroller.startScroll(0, scrollTarget.getScrollY(), 0, -scrollY,
                scrollY > 0 ? 250 : 400);
        postInvalidate();
    }

    /**
     * Callbacks fire only on a real change. onPullReleased fires only on the step from FINISHING
     * to NONE, which is when the release animation ends or a new touch cuts it short.
     */
    private void setState(PullState newState) {
        if (newState != state) {
            PullState oldState = state;
            state = newState;
            LogUtils.debug("PullDownContainer",
                    String.format("state changed from %s to %s", oldState, newState));
            switch (newState) {
                case STATE_START:
                    if (pullListener != null)
                        pullListener.onPullStart();
                    break;

                case STATE_FINISHING:
                    break;

                case STATE_NONE:
                    if (oldState == PullState.STATE_FINISHING &&
                            pullListener != null)
                        pullListener.onPullReleased(pullConfirmed);
                    break;
            }
        }
    }

    public void hideContent() {
        // Scrolling up by the full height moves the content entirely out of view.
        scrollTarget.scrollTo(0, scrollTarget.getHeight());
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTarget.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            // On the frame where the scroller reaches its end, computeScrollOffset still returns
            // true and isFinished is already true, so this step catches the end of the release.
            if (PullState.STATE_FINISHING == state && scroller.isFinished()) {
                setState(PullState.STATE_NONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout pass rehides the content, including one that runs while it is revealed.
        hideContent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger is below where it went down; upward moves are ignored.
                int offset = (int)event.getY() - touchStartY;
                if (offset > 0) {
                    // With height 600 and a 150 px pull, scrollY becomes 450, so the content
                    // follows the finger down.
                    scrollTarget.scrollTo(0, scrollTarget.getHeight() - offset);
                    postInvalidate();

                    // The first downward move goes NONE to START and fires onPullStart, the next
                    // goes to DRAGGING, and later moves stay in DRAGGING.
                    if (state == PullState.STATE_NONE) {
                        setState(PullState.STATE_START);
                    } else if (state == PullState.STATE_START) {
                        setState(PullState.STATE_DRAGGING);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int pullYOffset = (int)event.getY() - touchStartY;
                int viewHeight = scrollTarget.getHeight();
                // With height 600 the pull must exceed 100 px to count, and a cancel never counts.
                pullConfirmed = (pullYOffset > viewHeight / 6) && (action != MotionEvent.ACTION_CANCEL);

                // animateScrollBy negates its argument: a confirmed pull ends at scrollY 0, and
                // any other ends at scrollY equal to the height, which hides the content.
                int scrollOffset = pullConfirmed ? 0 : -viewHeight;
                scrollOffset += scrollTarget.getScrollY();
                animateScrollBy(scrollOffset);
                // FINISHING is set even when no move came first, so a plain tap still ends in
                // onPullReleased once the animation finishes.
                setState(PullState.STATE_FINISHING);
                break;

            case MotionEvent.ACTION_DOWN:
                touchStartY = (int)event.getY();
                // Stops a release still in progress so the new drag controls the scroll.
                scroller.abortAnimation();
                // A release cut short by this touch is still reported, and the next pull starts
                // from NONE.
                if (state == PullState.STATE_FINISHING)
                    setState(PullState.STATE_NONE);
                // Returning true for DOWN makes this view the receiver of the rest of the gesture.
                return true;    // to receive subsequent events
        }
        return super.onTouchEvent(event);
    }

    public void setPullDownListener(PullDownListener listener) {
        pullListener = listener;
    }

    public void setScrollView(View scrollView) {
        // The new target is hidden at the next layout pass, because onLayout calls hideContent.
        scrollTarget = scrollView;
    }
}
