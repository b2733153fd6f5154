// Stand-in for the MaterialDesign library Slider (com.gc.materialdesign.views.Slider):
// a line with a knob; touches map x across the width to a value in [min, max] and tell the
// listener when the value changes. setValue from code does not tell the listener.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Slider extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0;
    private int max = 100;
    private int value = 0;
    private OnValueChangedListener listener;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private float knobRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!isEnabled() || (action != MotionEvent.ACTION_DOWN
                && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float left = getPaddingLeft() + knobRadius();
        float width = getWidth() - getPaddingRight() - knobRadius() - left;
        float fraction = width > 0 ? (event.getX() - left) / width : 0f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        int newValue = min + Math.round(fraction * (max - min));
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(value);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = knobRadius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getHeight() / 2f;
        float fraction = max > min ? (value - min) / (float) (max - min) : 0f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        float x = left + fraction * Math.max(0f, right - left);
        paint.setStrokeWidth(r / 4);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(0xFF4CAF50);
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, r, paint);
    }
}
