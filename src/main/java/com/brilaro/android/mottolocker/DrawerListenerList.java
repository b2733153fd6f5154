package com.brilaro.android.mottolocker;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Passes each callback to every added listener, in the order they were added. With no listeners,
 * the calls do nothing.
 */
class DrawerListenerList
    implements android.support.v4.widget.p
{

    private final ArrayList listeners = new ArrayList();

    /**
     * Duplicates are kept, so a listener added twice is called twice. Adding from inside a
     * callback would make the iterator throw ConcurrentModificationException.
     */
    public void addListener(android.support.v4.widget.p p)
    {
        listeners.add(p);
    }

    public void a(View view)
    {
        Iterator iterator = listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((android.support.v4.widget.p)iterator.next()).a(view);
        } while(true);
    }

    public void a(View view, float f)
    {
        Iterator iterator = listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((android.support.v4.widget.p)iterator.next()).a(view, f);
        } while(true);
    }

    public void b(View view)
    {
        Iterator iterator = listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((android.support.v4.widget.p)iterator.next()).b(view);
        } while(true);
    }

    public void b_(int i)
    {
        Iterator iterator = listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((android.support.v4.widget.p)iterator.next()).b_(i);
        } while(true);
    }

    DrawerListenerList()
    {
    }
}
