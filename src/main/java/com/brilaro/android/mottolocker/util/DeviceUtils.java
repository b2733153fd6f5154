/*
 * Static device queries: network connectivity, external storage mount state and screen size in
 * pixels. The context and display metrics are captured once, when the class initializes.
 * AppContext.setContext must therefore have run before any member is first used, or initialization
 * fails.
 */
package com.brilaro.android.mottolocker.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

public class DeviceUtils {
    private static final Context appContext = AppContext.getContext();
    private static final DisplayMetrics displayMetrics =  appContext.getResources().getDisplayMetrics();

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, reported as disconnected.
        return info != null && info.isConnected();
    }

    public static boolean isSdCardMounted() {
        // True only for MEDIA_MOUNTED; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
