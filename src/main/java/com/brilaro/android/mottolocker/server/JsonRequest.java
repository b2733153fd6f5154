package com.brilaro.android.mottolocker.server;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class JsonRequest extends JsonObjectRequest {

    public JsonRequest(String url, JSONObject params, ServerCallback listener) {
        super(url, params, listener, listener);
    }

    /**
     * Decodes the body as UTF-8 JSON. A body that is not a JSON object becomes an error result,
     * not a thrown exception.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;

        try {
            JSONObject json = new JSONObject(new String(response.data, "UTF-8"));
            result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
