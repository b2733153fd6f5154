package com.brilaro.android.mottolocker.server;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ServerClient {

    private final RequestQueue queue;

    public ServerClient(Context context) {
        this.queue = Volley.newRequestQueue(context);
    }

    /**
     * Both request overloads tag with "ServerHandler", so this cancels every request this client
     * has queued.
     */
    public void cancelRequests() {
        this.queue.cancelAll("ServerHandler");
    }

    public void request(String url,
                        JsonParams params,
                        ServerCallback listener) {

        JsonRequest request = new JsonRequest(url, params.getJson(), listener);
        request.setTag("ServerHandler");
        this.queue.add(request);
    }

    public void request(String url,
                        ServerCallback listener) {

        // Sends no JSON body, unlike the overload above.
        JsonRequest request = new JsonRequest(url, null, listener);
        request.setTag("ServerHandler");
        this.queue.add(request);
    }
}
