/*
 * Ties one analytics listener to a component's lifecycle: onResume registers it with AppBus and
 * onPause unregisters it, so the calls should come in pairs.
 */
package com.brilaro.android.mottolocker.util;

import android.content.Context;

import com.brilaro.android.mottolocker.AppBus;

public class Analytics {

    /**
     * Package-private so AnalyticsListener can pass it with every event it sends.
     */
    final Context context;
    private final AnalyticsListener listener  = new AnalyticsListener(this);

    public Analytics(Context context) {
        this.context = context;
    }

    public void onResume() {
        AppBus.register(listener);
    }

    public void onPause() {
        AppBus.unregister(listener);
    }
}
