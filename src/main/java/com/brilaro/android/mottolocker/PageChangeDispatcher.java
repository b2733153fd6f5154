/*
 * Lets several listeners share a ViewPager's single page-change listener slot. Each scroll,
 * scroll-state and selection callback is forwarded to every registered listener in the order they
 * were added.
 */
package com.brilaro.android.mottolocker;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;

class PageChangeDispatcher implements ViewPager.OnPageChangeListener {
    /**
     * Nothing removes entries, and a listener added twice receives each callback twice.
     */
    private final ArrayList listeners;

    PageChangeDispatcher() {
        this.listeners = new ArrayList();
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ViewPager.OnPageChangeListener) it.next()).onPageScrolled(i, f, i2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ViewPager.OnPageChangeListener) it.next()).onPageScrollStateChanged(i);
        }
    }

    /**
     * ThemedMainFragment adds the wheel indicator before itself, so the indicator sees each
     * callback first.
     */
    public void addListener(ViewPager.OnPageChangeListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void onPageSelected(int i) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ViewPager.OnPageChangeListener) it.next()).onPageSelected(i);
        }
    }

}
