package com.brilaro.android.mottolocker.server;

import com.b.b.a.j;
import com.b.b.a.o;
import com.b.b.m;
import com.b.b.v;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class JsonRequest extends o {

    public JsonRequest(String url, JSONObject params, ServerCallback listener) {
        super(url, params, listener, listener);
    }

    /**
     * Decodes the body as UTF-8 JSON. A body that is not a JSON object becomes an error result,
     * not a thrown exception.
     */
    @Override
    protected v a(m response) {
        v result;

        try {
            JSONObject json = new JSONObject(new String(response.b, "UTF-8"));
            result = v.a(json, j.a(response));
        } catch (UnsupportedEncodingException e) {
            result = v.a(new com.b.b.o(e));
        } catch (JSONException je) {
            result = v.a(new com.b.b.o(je));
        }

        return result;
    }
}
