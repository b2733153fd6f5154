/*
 * Bridges a BroadcastReceiver callback to LockerMainActivity, which it holds from construction, so
 * download completions are handled by the activity's own method.
 */
package com.brilaro.android.mottolocker;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the id of each completed download to the activity.
 */
class DownloadReceiver extends BroadcastReceiver {
    final LockerMainActivity activity;

    DownloadReceiver(LockerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the id extra passes -1 on unchanged.
        activity.handleDownloadFinished(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
    }
}
