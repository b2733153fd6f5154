// Stand-in for the Umeng feedback-reply listener interface (com.umeng.fb.a.e).
package com.umeng.fb.a;

import java.util.List;

public interface e {
    /** Developer replies received. */
    void a(List replies);

    /** User replies sent. */
    void b(List replies);
}
