// Stand-in for the MaterialDesign library LayoutRipple (com.gc.materialdesign.views.LayoutRipple):
// a clickable RelativeLayout; the ripple speed is only kept, no ripple is drawn.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

    private int rippleSpeed = 10;

    public LayoutRipple(Context context) {
        this(context, null);
    }

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setRippleSpeed(int speed) {
        rippleSpeed = speed;
    }
}
