package com.brilaro.android.mottolocker;

import android.view.View;

/**
 * Only b acts, on the view given at construction; a, c and d do nothing.
 */
class HideOnEndListener
    implements com.c.a.b_2
{

    final NavigationMainFragment fragment;
    final View view;

    public void a(com.c.a.a_2 a1)
    {
    }

    public void b(com.c.a.a_2 a1)
    {
        view.setVisibility(8);
    }

    public void c(com.c.a.a_2 a1)
    {
    }

    public void d(com.c.a.a_2 a1)
    {
    }

    HideOnEndListener(NavigationMainFragment navigationmainfragment, View view1)
    {
        fragment = navigationmainfragment;
        view = view1;
    }
}
