/*
 * Turns bus events into LockerMainActivity actions. A FragmentEvent's dialog is shown. A Start
 * feedback event opens the feedback agent and records a click. A LockEvent finishes the activity
 * without animation. A ShareHolder opens a ShareFragment inserted in Add mode, and a MessageEvent
 * opens its string as a URL.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.share.ShareFragment;
import com.brilaro.android.mottolocker.share.ShareHolder;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.EventBuilder;

/**
 * 事件类
 */
class MainActivityEventHandler {
    final LockerMainActivity activity;

    MainActivityEventHandler(LockerMainActivity lockerMainActivity) {
        this.activity = lockerMainActivity;
    }

    public void onFragmentEvent(FragmentEvent fragmentEvent) {
        this.activity.showDialog(fragmentEvent.fragment);
    }

    public void onFeedbackEvent(FeedbackEvent feedbackEvent) {
        // Replied events are ignored here.
        if (feedbackEvent.state == FeedbackState.Start) {
            this.activity.feedbackAgent.e();
            AppBus.post(new EventBuilder(AnalyticsEvent.FEED_BACK_BUTTON_CLICK));
        }
    }

    public void onLockEvent(LockEvent lockEvent) {
        this.activity.finishWithoutAnimation();
    }

    public void onShowEvent(ShareHolder shareHolder) {
        ShareFragment newInstance = ShareFragment.newInstance(shareHolder.content);
        this.activity.replaceOrAddFragment(newInstance, InsertMode.Add, 0);
    }

    public void onMessageEvent(MessageEvent messageEvent) {
        this.activity.openUrl(messageEvent.message);
    }
}
