/*
 * Bus event whose string MainActivityEventHandler opens as a URL.
 */
package com.brilaro.android.mottolocker;

public class MessageEvent {
    public final String message;

    public MessageEvent(String str) {
        this.message = str;
    }
}
