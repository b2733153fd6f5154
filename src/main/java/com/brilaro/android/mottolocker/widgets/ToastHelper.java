/*
 * Builds a short toast for a string resource, using the activity held by AppContext; the caller
 * shows it.
 */
package com.brilaro.android.mottolocker.widgets;

import android.widget.Toast;

import com.brilaro.android.mottolocker.util.AppContext;

public class ToastHelper {
    public static Toast makeToast(int resId) {
        return Toast.makeText(AppContext.getActivity(), resId, Toast.LENGTH_SHORT);
    }
}
