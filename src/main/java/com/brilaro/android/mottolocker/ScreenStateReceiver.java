/*
 * Broadcast receiver owned by ScreenLockService: on screen-off it opens LockerMainActivity when
 * motto_screen_on is enabled and the service is not ringing; every action is logged.
 */
package com.brilaro.android.mottolocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.LogUtils;

class ScreenStateReceiver extends BroadcastReceiver
{

    final ScreenLockService service;

    public void onReceive(Context context, Intent intent)
    {
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK, which is
        // why it is added below.
        String action = intent.getAction();
        // The setting is re-read on every broadcast, so toggling it takes effect without
        // re-registering the receiver.
        boolean show = ThemeSettings.getInstance().getBoolean("motto_screen_on");
        // show the locker when the screen goes off, unless a call is in progress
        if(show && !service.ringing && Intent.ACTION_SCREEN_OFF.equals(action))
            service.startActivity(new Intent(service.getBaseContext(), LockerMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        LogUtils.debug("ScreenLockService", String.format("ScreenLockReceiver: action=%s, show=%b, ringing=%b", action, show, service.ringing));
    }

    ScreenStateReceiver(ScreenLockService service)
    {
        super();
        this.service = service;
    }
}
