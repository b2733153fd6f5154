/*
 * Calls SharedPreferences.Editor.apply, which writes asynchronously, from a class marked for API 9
 * so the call stays out of code that loads on older releases.
 */
package com.brilaro.android.mottolocker.util;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class ApplyCompat {
    public static void apply(SharedPreferences.Editor editor){
        editor.apply();
    }
}
