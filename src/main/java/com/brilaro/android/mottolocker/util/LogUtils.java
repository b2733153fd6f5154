/*
 * Writes debug logs only when the flag, which starts false, is on; null or empty messages are
 * dropped even then.
 */
package com.brilaro.android.mottolocker.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    private static boolean debugEnabled = false;

    public static void debug(String tag, String message) {
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.d(tag, message);
        }
    }
}
