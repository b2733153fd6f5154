package com.brilaro.android.mottolocker.server;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brilaro.android.mottolocker.util.LogUtils;

import org.json.JSONObject;

/**
 * Status -1 means the request itself failed. Status -2 means a reply came back without err == 0
 * and a non-null "content" object.
 */
public abstract class ServerCallback
        implements Response.ErrorListener, Response.Listener {

    @Override
    public void onErrorResponse(VolleyError error) {
        onStatus(-1);
        Log.d("ServerHandler", error.toString() + ": " + error.getMessage());
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public abstract void onStatus(int status);

    public abstract void onContent(JSONObject json);

    /**
     * Any exception, including one thrown from onContent, leaves error set and reports -2.
     */
    public void handleResponse(JSONObject response) {
        boolean error = true;
        try {
            int err = response.getInt("err");
            if (err == 0 && !response.isNull("content")) {
                JSONObject content = response.getJSONObject("content");
                onContent(content);
                error = false;
            }
        } catch (Exception e) {
            // do nothing.
        }

        if (error) {
            LogUtils.debug("ServerHandler", "error msg: " + response.optString("msg"));
            onStatus(-2);
        }
    }
}
