package com.brilaro.android.mottolocker;

import android.support.v4.view.av;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MottoPagerAdapterList extends av {
    private final List<MottoPage> pages = new ArrayList<MottoPage>();

    @Override
    public int a() {
        return pages.size();
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    @Override
    public int a(Object object) {
        // Always recreate the pages when the data set changes.
        return -2;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        // position must be within the current page list.
        MottoPage mottoPage = pages.get(position);
        View view = mottoPage.createView(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        MottoPage mottoPage = pages.get(position);
        mottoPage.bindContext(container.getContext());
        container.removeView((View) object);
    }

    public MottoPage getPage(int position) {
        return pages.get(position);
    }

    /**
     * Pages appear in the order they are added.
     */
    public void addPage(MottoPage page) {
        pages.add(page);
    }

    /**
     * Every page gets onHide before the list is emptied.
     */
    public void clearPages() {
        for (MottoPage page : pages) {
            page.onHide();
        }
        pages.clear();
    }
}
