/*
 * Keeps ScreenLockService's ringing flag in step with the phone call state: the flag is set while
 * a call rings and cleared once the line is idle, and each change is logged first.
 */
package com.brilaro.android.mottolocker;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brilaro.android.mottolocker.util.LogUtils;

class CallStateListener extends PhoneStateListener {
    final ScreenLockService service;

    CallStateListener(ScreenLockService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String str) {
        LogUtils.debug("ScreenLockService", "onCallStateChanged: state=" + state);
        switch (state) {
            // CALL_STATE_OFFHOOK leaves ringing unchanged.
            case TelephonyManager.CALL_STATE_IDLE:
                this.service.ringing = false;
                break;
            // LockEvent makes MainActivityEventHandler finish the main activity.
            case TelephonyManager.CALL_STATE_RINGING:
                AppBus.post(new LockEvent());
                this.service.ringing = true;
                break;
        }
        // Passing the call on to the base class keeps its default handling after the flag update.
        super.onCallStateChanged(state, str);
    }
}
