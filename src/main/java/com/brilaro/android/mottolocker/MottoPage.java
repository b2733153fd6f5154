/*
 * Interface for pages that build their view from a Context and are told when they are shown or
 * hidden.
 */
package com.brilaro.android.mottolocker;

import android.content.Context;
import android.view.View;

public interface MottoPage
{

    public abstract View createView(Context context);

    public abstract void onShow();

    public abstract void onHide();

    public abstract void bindContext(Context context);
}
