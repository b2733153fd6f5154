/*
 * Bus event carrying a FeedbackState to MainActivityEventHandler.
 */
package com.brilaro.android.mottolocker;

public class FeedbackEvent {
    public final FeedbackState state;

    public FeedbackEvent(FeedbackState feedbackState) {
        this.state = feedbackState;
    }
}
