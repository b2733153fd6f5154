/*
 * ViewPager adapter for MainSettingsDialog whose pages are the dialog's PageFragment list, read
 * afresh on every call. Each page's key object is the view its fragment creates, so
 * isViewFromObject compares identity. On destroy, the fragment receives bindContext with the
 * container's context before its view is removed.
 */
package com.brilaro.android.mottolocker;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brilaro.android.mottolocker.pages.PageFragment;

class MottoPagerAdapter extends PagerAdapter {
    final MainSettingsDialog owner;

    public MottoPagerAdapter(MainSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageFragment pageFragment = owner.pages.get(position);
        View view = pageFragment.createView(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageFragment pageFragment = owner.pages.get(position);
        pageFragment.bindContext(container.getContext());
        container.removeView((View) object);
    }
}
