/*
 * Copies text to the system clipboard with the API 11 ClipboardManager and a plain-text ClipData.
 * The manager is fetched through the Activity stored in AppContext, which must be set first.
 */
package com.brilaro.android.mottolocker.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class ClipboardApi11 {
    static void copyText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) AppContext.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text label" is the clip's label, not its content.
        ClipData clipData = ClipData.newPlainText("text label", text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
