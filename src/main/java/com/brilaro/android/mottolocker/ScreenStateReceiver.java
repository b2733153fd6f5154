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
        String s = intent.getAction();
        // The setting is read on every broadcast, so switching it off applies at the next
        // screen-off without re-registering.
        boolean flag = ThemeSettings.getInstance().getBoolean("motto_screen_on");
        // show the locker when the screen goes off, unless a call is in progress
        if(flag && !service.ringing && "android.intent.action.SCREEN_OFF".equals(s))
            service.startActivity((new Intent(service.getBaseContext(), LockerMainActivity.class)).addFlags(0x10000000));
        // SCREEN_ON, and SCREEN_OFF during a call, are only logged.
        LogUtils.debug("ScreenLockService", String.format("ScreenLockReceiver: action=%s, show=%b, ringing=%b", new Object[] {
            s, Boolean.valueOf(flag), Boolean.valueOf(service.ringing)
        }));
    }

    ScreenStateReceiver(ScreenLockService screenlockservice)
    {
        super();
        service = screenlockservice;
    }
}
