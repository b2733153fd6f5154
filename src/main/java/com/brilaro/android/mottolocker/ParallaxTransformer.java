package com.brilaro.android.mottolocker;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.nineoldandroids.view.ViewHelper;

class ParallaxTransformer extends ABaseTransformer
{

    protected void onTransform(View view, float position)
    {
        // value falls from 1 as the page leaves the centre; the inner view is shifted for a parallax effect
        float alpha = 1.0F + position * (float)(position > 0.0F ? -1 : 1);
        // alpha equals 1 - |position|. For example, 0.25 gives 0.75 and -0.5 gives 0.5.
        ViewHelper.setAlpha(view, alpha);
        View innerView = view.findViewById(0x7f090073);
        if(innerView != null)
        {
            // Scales linearly with position; 0.5 gives 150.
            float translation = 300F * position;
            ViewHelper.setTranslationX(innerView, translation);
        }
    }

    ParallaxTransformer()
    {
    }
}
