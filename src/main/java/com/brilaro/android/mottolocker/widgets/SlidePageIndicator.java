/*
 * Draws one filled bar that tracks a ViewPager's position. The bar is the padded width divided by
 * the page count, and it is shifted by the current page plus its scroll offset. The page events
 * arrive only through the OnPageChangeListener methods, and setViewPager only stores the pager and
 * its current item, so the view must also be added to the pager as a listener for the bar to move.
 * The bar color comes from the styled attribute at index 0, falls back to a resource color, and
 * can be changed later with setSelectedColor.
 */
package com.brilaro.android.mottolocker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.android.mottolocker.R;

public class SlidePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Last pager scroll state; onPageSelected reads it to tell an idle jump from a swipe.
     */
    private int scrollState;
    private int position;
    /**
     * Fraction from 0 to 1 of the way from the page at position to the next one.
     */
    private float positionOffset;

    public SlidePageIndicator(Context context) {
        this(context, null);
    }

    public SlidePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 2130771968);
    }

    public SlidePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final int defaultColor = getResources().getColor(2131165207);

        // Reads the bar color from index 0 of the styled attributes, defaulting to the resource
        // color, then recycles the array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidePageIndicator, defStyle, 0);
        paint.setColor(a.getColor(0, defaultColor));
        a.recycle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called every frame while the pager scrolls, so the bar slides smoothly between pages.
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A jump happens only while the pager is idle. During a scroll, onPageScrolled places the
        // bar instead.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.position = position;
            this.positionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    public int getSelectedColor() {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null)
            return;

        final int count = viewPager.getAdapter().getCount();
        if (count == 0)
            return;

        // Clamps the position in case the adapter now holds fewer pages than the stored position
        // assumes.
        position = Math.min(position, count-1);
        final int paddingLeft = getPaddingLeft();
        final int width = getWidth() - paddingLeft - getPaddingRight();
        // With a width of 300 and 3 pages each slot is 100 px, and position 1 with offset 0.5 puts
        // the left edge 150 px past the padding.
        final float pageWidth = 1.0f * width / count;
        final float left = paddingLeft + (position + positionOffset) * pageWidth;
        final float top = getPaddingTop();
        final float right = left + pageWidth;
        // The bar spans the full padded height.
        final float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, paint);
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // A null pager or one without an adapter is ignored and the previous pager is kept.
        if (view == null || view.getAdapter() == null)
            return;
        viewPager = view;

        // reset current position
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        invalidate();
    }
}
