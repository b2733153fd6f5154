/*
 * Converts event builders into calls to com.umeng.a.g.a, passing the Analytics context, the
 * event's name string and, when present, its params and value.
 */
package com.brilaro.android.mottolocker.util;

class AnalyticsListener {
    final Analytics analytics;

    AnalyticsListener(Analytics analytics) {
        this.analytics = analytics;
    }

    public void sendEvent(EventBuilder eventBuilder) {
        // An empty params map selects the two-argument overload, so events with no params send
        // only the name.
        if (eventBuilder.params.size() > 0) {
            com.umeng.a.g.a(analytics.context, eventBuilder.event.toString(), eventBuilder.params);
        } else {
            com.umeng.a.g.a(analytics.context, eventBuilder.event.toString());
        }
    }

    /**
     * Always passes the params map, even when empty, together with the integer value.
     */
    public void sendEventWithValue(ValueEventBuilder eventBuilder) {
        com.umeng.a.g.a(analytics.context, eventBuilder.event.toString(), eventBuilder.params, eventBuilder.value);
    }
}
