package com.brilaro.android.mottolocker;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.nineoldandroids.view.ViewHelper;

class ParallaxTransformer extends ABaseTransformer
{

    protected void onTransform(View view, float f)
    {
        // value falls from 1 as the page leaves the centre; the inner view is shifted for a parallax effect
        float f1 = 1.0F + f * (float)(f > 0.0F ? -1 : 1);
        // f1 equals 1 - |f|. For example, f = 0.25 gives 0.75 and f = -0.5 gives 0.5.
        ViewHelper.setAlpha(view, f1);
        View view1 = view.findViewById(0x7f090073);
        if(view1 != null)
        {
            // Scales linearly with f; f = 0.5 gives 150.
            float f2 = 300F * f;
            ViewHelper.setTranslationX(view1, f2);
        }
    }

    ParallaxTransformer()
    {
    }
}
