package com.brilaro.android.mottolocker;

import android.support.v4.view.av;
import android.view.View;
import android.view.ViewGroup;

import com.brilaro.android.mottolocker.pages.PageFragment;

/**
 * Adapter that reads its page list live from the owning dialog. Adding to or removing from that
 * list changes the count at once.
 */
class MottoPagerAdapter extends av {
    final MainSettingsDialog owner;

    public MottoPagerAdapter(MainSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public int a() {
        return owner.pages.size();
    }

    @Override
    public boolean a(View view, Object object) {
        // Each page's object is its own view, so identity marks a match.
        return view == object;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        PageFragment pageFragment = owner.pages.get(position);
        View view = pageFragment.createView(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // bindContext is called on the page before its view is taken out of the pager.
        PageFragment pageFragment = owner.pages.get(position);
        pageFragment.bindContext(container.getContext());
        container.removeView((View) object);
    }
}
