/*
 * Immutable share payload of text, subject and an optional image Uri; ShareFragment switches to an
 * image share when the Uri is non-null.
 */
package com.brilaro.android.mottolocker.share;

import android.net.Uri;

public class ShareContent {
    public final String text;
    public final String subject;
    public final Uri imageUri;

    public ShareContent(String text, String subject, Uri imageUri) {
        this.text = text;
        this.subject = subject;
        this.imageUri = imageUri;
    }
}
