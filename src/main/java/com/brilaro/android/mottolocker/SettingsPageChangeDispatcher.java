/*
 * Lets one ViewPager listener slot feed several listeners: addListener appends to a list, and each
 * of the three callbacks walks that list, passing its arguments on unchanged.
 */
package com.brilaro.android.mottolocker;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every page-change callback to all listeners, in the order they were added.
 * MainSettingsDialog adds itself before the indicator.
 */
class SettingsPageChangeDispatcher implements ViewPager.OnPageChangeListener {
    /**
     * An ArrayList with no duplicate check, so a listener added twice gets every callback twice.
     */
    private final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<ViewPager.OnPageChangeListener>();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Adding from inside a callback would make the running for-each loop throw
     * ConcurrentModificationException.
     */
    public void addListener(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onPageSelected(int position) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
