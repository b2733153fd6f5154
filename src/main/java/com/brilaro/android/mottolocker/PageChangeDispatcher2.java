package com.brilaro.android.mottolocker;

import android.support.v4.view.cs;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every page-change callback to all listeners, in the order they were added.
 * MainSettingsDialog adds itself before the indicator.
 */
class PageChangeDispatcher2 implements cs {
    private final List<cs> listeners = new ArrayList<cs>();

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        for (cs listener : listeners) {
            listener.a(position, positionOffset, positionOffsetPixels);
        }
    }

    public void addListener(cs listener) {
        listeners.add(listener);
    }

    @Override
    public void a_(int position) {
        for (cs listener : listeners) {
            listener.a_(position);
        }
    }

    @Override
    public void b(int state) {
        for (cs listener : listeners) {
            listener.b(state);
        }
    }
}
