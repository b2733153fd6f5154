package com.brilaro.android.mottolocker.server;

import com.brilaro.android.mottolocker.util.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {

    private final JSONObject json = new JSONObject();

    public JsonParams() {
        try {
            this.json.put("ver", AppContext.getVersionName());
        } catch (JSONException e) {
            // do nothing...
        }
    }

    /**
     * Returns this so puts can be chained. If the put throws JSONException, the key is left unset
     * without notice.
     */
    public JsonParams put(String name, int value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            // do nothing
        }

        return this;
    }

    JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
