/*
 * Fans DrawerLayout events out to several listeners: one instance serves as the drawer's listener,
 * and each callback is forwarded in insertion order to every listener added with addListener.
 */
package com.brilaro.android.mottolocker;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class DrawerListenerList
    implements DrawerLayout.DrawerListener
{

    /**
     * Raw list whose entries are cast to DrawerListener on dispatch; duplicates are kept, so a
     * listener added twice receives each event twice.
     */
    private final ArrayList listeners = new ArrayList();

    public void addListener(DrawerLayout.DrawerListener p)
    {
        listeners.add(p);
    }

    public void onDrawerOpened(View view)
    {
        // Each dispatch walks a fresh iterator; adding a listener from inside a callback makes
        // ArrayList's iterator throw ConcurrentModificationException on its next step.
        Iterator iterator = listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((DrawerLayout.DrawerListener)iterator.next()).onDrawerOpened(view);
        } while(true);
    }

    public void onDrawerSlide(View view, float f)
    {
        Iterator iterator = listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((DrawerLayout.DrawerListener)iterator.next()).onDrawerSlide(view, f);
        } while(true);
    }

    public void onDrawerClosed(View view)
    {
        Iterator iterator = listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((DrawerLayout.DrawerListener)iterator.next()).onDrawerClosed(view);
        } while(true);
    }

    public void onDrawerStateChanged(int i)
    {
        Iterator iterator = listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((DrawerLayout.DrawerListener)iterator.next()).onDrawerStateChanged(i);
        } while(true);
    }

    DrawerListenerList()
    {
    }
}
