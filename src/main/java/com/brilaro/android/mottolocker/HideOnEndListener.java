package com.brilaro.android.mottolocker;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Only onAnimationEnd acts, hiding the view given at construction; the others do nothing.
 */
class HideOnEndListener
    implements Animator.AnimatorListener
{

    final NavigationMainFragment fragment;
    final View view;

    public void onAnimationStart(Animator a1)
    {
    }

    public void onAnimationEnd(Animator a1)
    {
        view.setVisibility(8);
    }

    public void onAnimationCancel(Animator a1)
    {
    }

    public void onAnimationRepeat(Animator a1)
    {
    }

    HideOnEndListener(NavigationMainFragment navigationmainfragment, View view1)
    {
        fragment = navigationmainfragment;
        view = view1;
    }
}
