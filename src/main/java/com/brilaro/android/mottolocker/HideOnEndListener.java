/*
 * Animation listener paired with a NavigationMainFragment that takes a view out of the layout once
 * its animation finishes.
 */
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

    public void onAnimationStart(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        // GONE rather than INVISIBLE, so the view also stops taking up space.
        view.setVisibility(View.GONE);
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    HideOnEndListener(NavigationMainFragment fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }
}
