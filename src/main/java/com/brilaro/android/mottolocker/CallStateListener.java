package com.brilaro.android.mottolocker;

import android.telephony.PhoneStateListener;

import com.brilaro.android.mottolocker.util.LogUtils;

/**
 * Tracks incoming-call state on the service and posts LockEvent when the phone starts ringing.
 */
class CallStateListener extends PhoneStateListener {
    final ScreenLockService service;

    CallStateListener(ScreenLockService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String str) {
        LogUtils.debug("ScreenLockService", "onCallStateChanged: state=" + state);
        switch (state) {
            // TelephonyManager CALL_STATE_IDLE; CALL_STATE_OFFHOOK (2) leaves ringing unchanged.
            case 0:
                this.service.ringing = false;
                break;
            // CALL_STATE_RINGING; LockEvent makes MainActivityEventHandler finish the main
            // activity.
            case 1:
                AppBus.post(new LockEvent());
                this.service.ringing = true;
                break;
        }
        super.onCallStateChanged(state, str);
    }
}
