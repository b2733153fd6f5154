/*
 * Tests AppBus dispatch by having Handler instances append "name:kind" strings to a shared list,
 * then comparing that list after each post. AppBus keeps its subscribers in static state, so
 * tearDown frees the Main screen slot to keep a screen subscriber from reaching other tests.
 */
package com.brilaro.android.mottolocker;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppBusTest {
    private final List<String> calls = new ArrayList<>();

    // Package-private, like the app's own handlers.
    class Handler {
        final String name;

        Handler(String name) {
            this.name = name;
        }

        public void onLock(LockEvent e) {
            calls.add(name + ":lock");
        }

        public void onAny(Object e) {
            calls.add(name + ":any");
        }

        public void onMessage(MessageEvent e) {
            calls.add(name + ":message");
        }
    }

    /**
     * A subtype of LockEvent, used to show that matching goes by isInstance: both onLock and onAny
     * accept it.
     */
    static class SubLockEvent extends LockEvent {
    }

    @After
    public void tearDown() {
        AppBus.unregister(ScreenType.Main);
    }

    @Test
    public void eventReachesMethodsWhoseParameterTakesItUntilUnregistered() {
        Handler h = new Handler("h");
        AppBus.register(h);
        // The second register adds nothing because AppBus adds only if absent, so each matching
        // method runs once, not twice.
        AppBus.register(h);
        AppBus.post(new SubLockEvent());
        // getMethods returns methods in no set order, so the list is sorted before comparing.
        calls.sort(null);
        assertEquals(List.of("h:any", "h:lock"), calls);

        calls.clear();
        AppBus.unregister(h);
        AppBus.post(new LockEvent());
        assertEquals(List.of(), calls);
    }

    @Test
    public void screenRegistrationReplacesTheEarlierSubscriber() {
        Handler first = new Handler("first");
        Handler second = new Handler("second");
        AppBus.register(first, ScreenType.Main);
        // Registering for the same screen first unregisters first from the bus, so only second's
        // methods run.
        AppBus.register(second, ScreenType.Main);
        AppBus.post(new MessageEvent("m"));
        calls.sort(null);
        assertEquals(List.of("second:any", "second:message"), calls);

        calls.clear();
        AppBus.unregister(ScreenType.Main);
        AppBus.post(new MessageEvent("m"));
        assertEquals(List.of(), calls);
    }
}
