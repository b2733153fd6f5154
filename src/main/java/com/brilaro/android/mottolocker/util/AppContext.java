/*
 * Holds process-wide static references to the application Context, the current Activity and cached
 * PackageInfo. setContext and setActivity must run before the getters return anything but null.
 * The version accessors look up package info for the stored context, so they too depend on
 * setContext. Also offers a main-thread check and the current time in whole seconds.
 */
package com.brilaro.android.mottolocker.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

public class AppContext {
    private static PackageInfo packageInfo;
    private static Context context;
    private static Activity activity;
    private static long launchTime = -1L;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        AppContext.activity = activity;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    /**
     * Throws when called off the main thread; the message includes the calling thread's Looper,
     * which is null on a thread without one.
     */
    public static void assertMainThread(String memberName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(memberName + " accessed from non-main thread" + Looper.myLooper());
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Synchronized so the package lookup runs once and every caller shares the cached result; the
     * first caller's context decides which package is read.
     */
    public static synchronized PackageInfo getPackageInfo(Context context) {
        if (packageInfo == null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The assert fires only when Java assertions are enabled; otherwise null is
                // returned and the cache stays empty, so the next call retries.
                assert false;
                return null;
            }
        }

        return packageInfo;
    }

    public static String getVersionName() {
        return AppContext.getPackageInfo(context).versionName;
    }

    public static int getVersionCode() {
        return AppContext.getPackageInfo(context).versionCode;
    }

    public static int currentTimeSeconds() {
        // Integer division truncates, e.g. 1500999 ms gives 1500 seconds.
        return (int) (System.currentTimeMillis() / 1000);
    }
}
