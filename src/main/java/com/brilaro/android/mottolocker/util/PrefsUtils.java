/*
 * Saves editor changes with asynchronous apply on API 9 through 17 and with synchronous commit on
 * every other version, newer ones included.
 */
package com.brilaro.android.mottolocker.util;

import android.content.SharedPreferences;
import android.os.Build;

public class PrefsUtils {
    public static void commitEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ApplyCompat.apply(editor);
        } else {
            editor.commit();
        }
    }
}
