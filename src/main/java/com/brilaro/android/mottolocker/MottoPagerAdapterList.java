/*
 * ViewPager adapter over an ordered list of MottoPage objects, which callers fill with addPage and
 * empty with clearPages. Each page creates its view on instantiate, and that view is also the key
 * object, so isViewFromObject compares identity. After changing the list, callers must call
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then drops every
 * page view and builds them again.
 */
package com.brilaro.android.mottolocker;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MottoPagerAdapterList extends PagerAdapter {
    private final List<MottoPage> pages = new ArrayList<MottoPage>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always recreate the pages when the data set changes.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MottoPage mottoPage = pages.get(position);
        View view = mottoPage.createView(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MottoPage mottoPage = pages.get(position);
        // The page receives bindContext with the container's context before its view is removed.
        mottoPage.bindContext(container.getContext());
        container.removeView((View) object);
    }

    public MottoPage getPage(int position) {
        return pages.get(position);
    }

    public void addPage(MottoPage page) {
        pages.add(page);
    }

    /**
     * Each page gets onHide, in list order, before the list is emptied.
     */
    public void clearPages() {
        for (MottoPage page : pages) {
            page.onHide();
        }
        pages.clear();
    }
}
