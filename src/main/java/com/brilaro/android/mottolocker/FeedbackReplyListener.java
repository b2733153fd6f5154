/*
 * Implements the feedback library's listener. When the first callback delivers a non-empty list, a
 * Replied FeedbackEvent is posted on the bus; null or empty lists and the second callback do
 * nothing.
 */
package com.brilaro.android.mottolocker;

import com.umeng.fb.a.e;

import java.util.List;

/**
 * 反馈回复进行监听
 */
class FeedbackReplyListener implements e {
    final LockerMainActivity activity;

    FeedbackReplyListener(LockerMainActivity lockerMainActivity) {
        this.activity = lockerMainActivity;
    }

    @Override
    public void a(List list) {
        if (list != null && list.size() > 0) {
            AppBus.post(new FeedbackEvent(FeedbackState.Replied));
        }
    }

    @Override
    public void b(List list) {
    }
}
