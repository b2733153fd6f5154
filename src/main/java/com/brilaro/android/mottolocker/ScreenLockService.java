/*
 * Background service that keeps the lock screen available. While it runs, it listens for screen
 * on/off broadcasts through ScreenStateReceiver and for call state through CallStateListener.
 * ScreenStateReceiver reads the ringing flag before opening the locker. OnBootReceiver starts the
 * service after boot or user unlock, START_STICKY asks the system to recreate it, and onDestroy
 * starts it again.
 */
package com.brilaro.android.mottolocker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brilaro.android.mottolocker.util.LogUtils;

public class ScreenLockService extends Service {

    public static class OnBootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.debug("ScreenLockService", "OnBootReceiver.onReceive= " + action);
            // Starting an already running service only delivers another onStartCommand; it does
            // not create a second instance.
            if (Intent.ACTION_USER_PRESENT.equals(action)
                    || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                Intent service = new Intent(context, ScreenLockService.class);
                context.startService(service);
            }
        }
    }

    private BroadcastReceiver screenReceiver;
    private PhoneStateListener phoneListener;
    /**
     * Package-private so ScreenStateReceiver can read it; while true, the locker is not opened.
     */
    boolean ringing;

    /**
     * The receiver and listener are built once per instance, so onDestroy can unregister the same
     * objects it registered.
     */
    public ScreenLockService() {
        screenReceiver = new ScreenStateReceiver(this);
        phoneListener = new CallStateListener(this);
    }

    private void listenForCalls() {
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void stopListeningForCalls() {
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        // Screen on/off broadcasts are delivered only to receivers registered at runtime, which is
        // why they are registered in code here.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        listenForCalls();
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the restart, so the old instance stops receiving events
        // before a new one registers its own.
        super.onDestroy();
        stopListeningForCalls();
        unregisterReceiver(screenReceiver);

        // start again so the lock screen keeps being shown
        final Intent intent = new Intent(this, ScreenLockService.class);
        startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ScreenLockService",
                String.format("ScreenLockService.onStartCommand: action=%s, flag=%d, id=%d",
                        intent == null ? "" : intent.getAction(), flags, startId));
        // The intent can be null when the system restarts a sticky service, hence the null check
        // in the log call.
        return START_STICKY;
    }
}
