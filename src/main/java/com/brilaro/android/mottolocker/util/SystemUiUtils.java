/*
 * Sets system UI visibility flags on a View by platform version and sends clipboard copies to the
 * helper for that version. Flags take effect only on Honeycomb and later; older releases skip the
 * call.
 */
package com.brilaro.android.mottolocker.util;

import android.os.Build;
import android.view.View;

public class SystemUiUtils {
    public static void setFullscreen(View view) {
        // Flags build up by version: Ice Cream Sandwich hides navigation; Jelly Bean adds
        // layout-fullscreen, layout-hide-navigation, stable and fullscreen; KitKat adds immersive
        // sticky.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        applySystemUiFlags(view, flags);
    }

    private static void applySystemUiFlags(View view, int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Replaces the whole visibility value rather than adding to it, so flags set elsewhere
            // are cleared.
            view.setSystemUiVisibility(flag);
        }
    }

    public static void copyText(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardApi11.copyText(text);
        } else {
            LegacyClipboard.copyText(text);
        }
    }

    public static void setLowProfile(View view) {
        // Below Jelly Bean this passes 0, which on Honeycomb through Ice Cream Sandwich clears all
        // visibility flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE : 0;
        applySystemUiFlags(view, flags);
    }
}
