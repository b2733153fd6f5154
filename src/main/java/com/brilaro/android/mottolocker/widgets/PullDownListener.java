/*
 * Callbacks from PullDownContainer for the start of a pull and for the end of its release.
 */
package com.brilaro.android.mottolocker.widgets;

public interface PullDownListener {
    void onPullStart();
    void onPullReleased(boolean confirmed);
}
