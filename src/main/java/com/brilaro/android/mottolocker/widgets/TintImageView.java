/*
 * Tints its image from a color state list. The color is picked for the view's current drawable
 * state and set as the color filter. The list comes from the styled attribute at index 0 or from
 * the setColorFilter overload that takes a ColorStateList. drawableStateChanged reapplies the
 * color whenever the state changes, for example when the view is pressed or focused, but only
 * while the list is stateful.
 */
package com.brilaro.android.mottolocker.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilaro.android.mottolocker.R;

public class TintImageView extends ImageView {
    /**
     * Null means no tint is managed, and the plain ImageView filter behavior applies.
     */
    private ColorStateList tintList;

    public TintImageView(Context context) {
        // This constructor reads no attributes, so tinting starts only after setColorFilter with a
        // list.
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void applyTint() {
        // Uses 0 when the list has no color for the current state.
        setColorFilter(tintList.getColorForState(getDrawableState(), 0));
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TintImageView, defStyle, 0);
        // Index 0 holds the tint. When the tint is absent it is null, and no tinting happens.
        tintList = a.getColorStateList(0);
        a.recycle();
        if (tintList != null) {
            applyTint();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A stateless list has one color, which was already applied, so only stateful lists need
        // reapplying.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    public void setColorFilter(ColorStateList colorList) {
        // Storing the list keeps later state changes tinted with it, and the color for the current
        // state is applied at once.
        tintList = colorList;
        super.setColorFilter(colorList.getColorForState(getDrawableState(), 0));
    }
}
