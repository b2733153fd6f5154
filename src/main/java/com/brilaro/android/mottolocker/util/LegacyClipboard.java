/*
 * Copies text with the pre-Honeycomb android.text.ClipboardManager, obtained through the Activity
 * stored in AppContext, which must be set first.
 */
package com.brilaro.android.mottolocker.util;

import android.content.Context;
import android.text.ClipboardManager;

class LegacyClipboard {
    static void copyText(String text) {
        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) AppContext.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }
}
