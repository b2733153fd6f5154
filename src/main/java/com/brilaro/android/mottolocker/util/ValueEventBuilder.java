/*
 * Like EventBuilder but carries an int value; AnalyticsListener.sendEventWithValue always sends
 * the params map and value together.
 */
package com.brilaro.android.mottolocker.util;

import java.util.HashMap;
import java.util.Map;

public class ValueEventBuilder {
    final Map<String, String> params = new HashMap<String, String>();
    public final AnalyticsEvent event;
    public final int value;

    public ValueEventBuilder(AnalyticsEvent event, int value) {
        this.event = event;
        this.value = value;
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public ValueEventBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
