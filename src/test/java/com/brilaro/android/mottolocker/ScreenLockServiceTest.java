/*
 * Exercises ScreenLockService's broadcast handling under Robolectric. While the service lives and
 * the "motto_screen_on" setting is true, a screen-off broadcast should start LockerMainActivity in
 * a new task. A ringing call should finish the locker and hold it back until the call state
 * returns to idle. Boot and user-present broadcasts should start the service. broadcast() sends an
 * intent and idles the main looper so registered receivers run before assertions;
 * nextStartedActivity() pops the next recorded activity start as a class name, or null.
 */
package com.brilaro.android.mottolocker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brilaro.android.mottolocker.pages.ThemeSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Discards the first recorded service start, if any, so later getNextStartedService calls only
     * see starts caused by the test.
     */
    @Before
    public void dropStartupService() {
        shadowApp.getNextStartedService();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
    }

    private String nextStartedActivity() {
        Intent intent = shadowApp.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void screenOffStartsLockerWhileEnabledUntilServiceIsDestroyed() {
        // The service is only created, not started, so the receivers under test must be registered
        // during creation.
        ServiceController<ScreenLockService> controller = Robolectric.buildService(ScreenLockService.class).create();
        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(LockerMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A screen-on broadcast must start nothing.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(nextStartedActivity());

        // Turning the setting off suppresses the locker, and it is turned back on so the last step
        // tests destruction alone.
        ThemeSettings.getInstance().setBoolean("motto_screen_on", false);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(nextStartedActivity());
        ThemeSettings.getInstance().setBoolean("motto_screen_on", true);

        // Destroying the service is expected to request a new start of ScreenLockService and to
        // stop reacting, so a later screen-off starts no activity.
        controller.destroy();
        assertEquals(ScreenLockService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(nextStartedActivity());
    }

    @Test
    public void ringingClosesLockerAndHoldsItBackUntilIdle() {
        ScreenLockService service = Robolectric.buildService(ScreenLockService.class).create().get();
        ActivityController<LockerMainActivity> locker = Robolectric.buildActivity(LockerMainActivity.class).setup();
        TestSupport.settle();
        // The shadow's setCallState notifies the service's phone state listener, so the effects
        // can be asserted right after each call.
        TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(locker.get().isFinishing());
        assertTrue(service.ringing);
        // While the ringing flag is set, a screen-off broadcast must not bring the locker back.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(nextStartedActivity());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(service.ringing);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockerMainActivity.class.getName(), nextStartedActivity());
        locker.pause().stop().destroy();
    }

    @Test
    public void bootAndUserPresentStartTheService() {
        // The action is passed as the assertion message, so a failure names the broadcast that
        // started nothing.
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT}) {
            broadcast(action);
            assertEquals(action, ScreenLockService.class.getName(),
                    shadowApp.getNextStartedService().getComponent().getClassName());
        }
        // The boot receiver is called directly with an action it does not handle, and nothing may
        // be started.
        new ScreenLockService.OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowApp.getNextStartedService());
    }
}
