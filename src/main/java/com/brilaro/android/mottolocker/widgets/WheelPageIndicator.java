/*
 * Shows pager progress as a pie. A background circle is drawn, and a wedge over it starts at the
 * top and sweeps clockwise by the fraction of pages reached, (position + 1 + offset) / count.
 * Colors and radius come from styled attributes at indices 0, 1 and 2, defaulting to light gray,
 * white and 0. A radius of 0 means the circle fills the smaller of the available width and height.
 * onMeasure sizes each side from the radius and padding through measureSize, and setRadius
 * triggers a new layout. Like SlidePageIndicator, it moves only through the OnPageChangeListener
 * methods.
 */
package com.brilaro.android.mottolocker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.android.mottolocker.R;

public class WheelPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint backgroundPaint = new Paint();
    private final Paint foregroundPaint = new Paint();
    /**
     * Reused on each draw to hold the circle's bounding square for drawArc.
     */
    private final RectF arcBounds = new RectF();
    /**
     * 0 means the radius is derived from the view's size at draw time.
     */
    private int radius = 0;
    private ViewPager viewPager;
    private int scrollState;
    private int position;
    private float positionOffset;

    public WheelPageIndicator(Context context) {
        super(context);
        // With null attributes every value takes its default.
        readAttributes(context, null);
    }

    public WheelPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public WheelPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * EXACTLY keeps the given size. Otherwise the size is the diameter plus padding, capped by the
     * spec size under AT_MOST. For example, radius 20 and padding 8 give 48.
     */
    private int measureSize(int measureSpec, int padding) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;

            case MeasureSpec.AT_MOST:
                size = Math.min(radius * 2 + padding, size);
                break;

            case MeasureSpec.UNSPECIFIED:
                size = radius * 2 + padding;
                break;
        }
        return size;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStyle(Paint.Style.FILL);

        // Index 0 is the background color, 1 the foreground color and 2 the radius in pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelPageIndicator);
        backgroundPaint.setColor(a.getColor(0, Color.LTGRAY));
        foregroundPaint.setColor(a.getColor(1, Color.WHITE));
        radius = a.getDimensionPixelSize(2, 0);
        a.recycle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A jump happens only while the pager is idle; during a swipe onPageScrolled places the
        // wedge.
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

    public int getBackgroundColor() {
        return backgroundPaint.getColor();
    }

    public int getForegroundColor() {
        return foregroundPaint.getColor();
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null)
            return;

        final int paddingLeft   = getPaddingLeft();
        final int paddingTop    = getPaddingTop();
        final int paddingRight  = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int availableWidth = getWidth() - paddingLeft - paddingRight;
        final int availableHeight = getHeight() - paddingTop - paddingBottom;
        final int centerX = paddingLeft + availableWidth / 2;
        // Center of the padded area, in integer pixels.
        final int centerY = paddingTop + availableHeight / 2;

        int radius = this.radius;
        if (radius == 0)
            radius = Math.min(availableWidth, availableHeight) / 2;

        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        final int count = viewPager.getAdapter().getCount();
        if (count > 0) {
            // With 4 pages, position 1 and offset 0.5 give 2.5 / 4 = 0.625, which is a 225 degree
            // sweep; the last page gives exactly 1, and the cap keeps the sweep at most a full
            // circle.
            final float progress = Math.min((position + 1 + positionOffset) * 1.0f / count, 1.0f);
            final float sweep = 360.0f * progress;

            arcBounds.set(centerX - radius, centerY - radius,
                    centerX + radius, centerY + radius);
            // -90 degrees starts at the top, and useCenter true closes the arc into a filled
            // wedge.
            canvas.drawArc(arcBounds, -90, sweep, true, foregroundPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingTop() + getPaddingBottom();

        int w = measureSize(widthMeasureSpec, paddingHorizontal);
        int h = measureSize(heightMeasureSpec, paddingVertical);

        // If one side measured 0, for example with radius 0 and no padding under UNSPECIFIED, both
        // sides take the larger value, so 0 by 40 becomes 40 by 40; otherwise the two sizes stay
        // independent.
        final int minSize = Math.min(w, h);
        if (0 == minSize) {
            w = h = Math.max(w, h);
        }

        setMeasuredDimension(w, h);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor so the color goes to the circle, not to the view
        // background.
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setForegroundColor(int color) {
        foregroundPaint.setColor(color);
        invalidate();
    }

    public void setRadius(int radius) {
        // Only a changed radius triggers a new measure and layout.
        if (this.radius != radius) {
            this.radius = radius;
            requestLayout();
        }
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;

        // reset current position
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        invalidate();
    }
}
