// Stand-in for the Umeng feedback agent (com.umeng.fb.m): no service, no replies.
// e() only counts how often the feedback screen was asked for.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.a.e;

import java.util.ArrayList;

public class m {

    /** Total e() calls over all agents; tests may reset it to 0. */
    public static int openCount;

    /** e() calls on this agent. */
    public int opened;

    public final Context context;

    public m(Context context) {
        this.context = context;
    }

    /** The default conversation. */
    public Conversation b() {
        return new Conversation();
    }

    /** Opens the feedback screen: here it is only recorded. */
    public void e() {
        opened++;
        openCount++;
    }

    public static class Conversation {
        /** Sync: there are never replies, so the listener gets empty lists. */
        public void a(e listener) {
            if (listener != null) {
                listener.a(new ArrayList());
            }
        }
    }
}
