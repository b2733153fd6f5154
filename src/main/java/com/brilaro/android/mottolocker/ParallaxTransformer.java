package com.brilaro.android.mottolocker;

import android.view.View;

class ParallaxTransformer extends com.a.a.a.a_2
{

    protected void b(View view, float f)
    {
        // value falls from 1 as the page leaves the centre; the inner view is shifted for a parallax effect
        float f1 = 1.0F + f * (float)(f > 0.0F ? -1 : 1);
        // f1 equals 1 - |f|. For example, f = 0.25 gives 0.75 and f = -0.5 gives 0.5.
        com.c.c.a_2.a(view, f1);
        View view1 = view.findViewById(0x7f090073);
        if(view1 != null)
        {
            // Scales linearly with f; f = 0.5 gives 150.
            float f2 = 300F * f;
            com.c.c.a_2.i(view1, f2);
        }
    }

    ParallaxTransformer()
    {
    }
}
