// Stand-in for the Umeng analytics agent (com.umeng.a.g): no network, no files.
// Event calls are recorded in EVENTS so tests can read them; session/page calls do nothing.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class g {

    /** One recorded event; params is null when none were given, value is null when none. */
    public static final class Event {
        public final String name;
        public final Map params;
        public final Integer value;

        Event(String name, Map params, Integer value) {
            this.name = name;
            this.params = params;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + " " + params + " " + value;
        }
    }

    /** Every event call appends here, in call order. Tests may clear() it. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private g() {
    }

    /** Debug switch. */
    public static void a(boolean debug) {
    }

    /** Online config update. */
    public static void c(Context context) {
    }

    /** Activity resumed. */
    public static void b(Context context) {
    }

    /** Activity paused. */
    public static void a(Context context) {
    }

    /** Page start. */
    public static void a(String page) {
    }

    /** Page end. */
    public static void b(String page) {
    }

    public static void a(Context context, String event) {
        EVENTS.add(new Event(event, null, null));
    }

    public static void a(Context context, String event, Map params) {
        EVENTS.add(new Event(event, params, null));
    }

    public static void a(Context context, String event, Map params, int value) {
        EVENTS.add(new Event(event, params, value));
    }
}
