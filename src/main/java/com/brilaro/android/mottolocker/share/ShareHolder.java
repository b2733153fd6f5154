/*
 * Mutable holder for a single ShareContent, which starts as null.
 */
package com.brilaro.android.mottolocker.share;

public class ShareHolder {
    public ShareContent content;
}
