/*
 * Collects an event and optional string params through chained addParam calls; AnalyticsListener
 * reads both fields when sending.
 */
package com.brilaro.android.mottolocker.util;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
    final Map params = new HashMap<String, String>();
    public final AnalyticsEvent event;

    public EventBuilder(AnalyticsEvent event) {
        this.event = event;
    }

    public EventBuilder addParam(String key, String value) {
        // A repeated key overwrites the earlier value.
        params.put(key, value);
        return this;
    }
}
