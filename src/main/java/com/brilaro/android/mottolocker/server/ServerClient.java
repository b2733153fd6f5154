package com.brilaro.android.mottolocker.server;

import android.content.Context;

import com.b.b.a.r;
import com.b.b.s;

public class ServerClient {

    private final s queue;

    public ServerClient(Context context) {
        this.queue = r.a(context);
    }

    /**
     * Both request overloads tag with "ServerHandler", so this cancels every request this client
     * has queued.
     */
    public void cancelRequests() {
        this.queue.a("ServerHandler");
    }

    public void request(String url,
                        JsonParams params,
                        ServerCallback listener) {

        JsonRequest request = new JsonRequest(url, params.getJson(), listener);
        // the Object overload sets the request tag
        request.a((Object) "ServerHandler");
        this.queue.a(request);
    }

    public void request(String url,
                        ServerCallback listener) {

        // Sends no JSON body, unlike the overload above.
        JsonRequest request = new JsonRequest(url, null, listener);
        request.a((Object) "ServerHandler");
        this.queue.a(request);
    }
}
