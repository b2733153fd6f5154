/*
 * Dialog fragment that shows three settings pages in a ViewPager, with a row of tab icons and a
 * slide indicator. onCreate fills pages and registers a theme listener on AppBus, and
 * onViewCreated then calls setupPager to build the adapter, tabs and page-change wiring from that
 * list. Tab clicks and swipes both end in onPageSelected, which moves the selected mark to one
 * tab. ThemeChangeListener can rerun setupPager after a color change, so setup clears the old tabs
 * and restores currentPage.
 */
package com.brilaro.android.mottolocker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilaro.android.mottolocker.pages.DisplayFragment;
import com.brilaro.android.mottolocker.pages.MottoBookListFragment;
import com.brilaro.android.mottolocker.pages.PageFragment;
import com.brilaro.android.mottolocker.pages.SettingsFragment;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.widgets.SlidePageIndicator;
import com.umeng.a.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings dialog with one pager page and one tab icon per entry in pages. The order pages are
 * added in onCreate(Bundle) fixes both the page order and the tab order.
 */
public class MainSettingsDialog extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Shared with MottoPagerAdapter, which reads its size and entries by position.
     */
    final List<PageFragment> pages = new ArrayList<PageFragment>();
    ViewPager pager;
    private final List<View> tabViews = new ArrayList<View>();
    /**
     * Index of the tab currently marked selected, or -1 before the first selection.
     */
    private int selectedIndex = -1;
    /**
     * Page that setupPager shows. It defaults to 1, the MottoBookListFragment entry, and
     * ThemeChangeListener sets it from the pager before a rebuild.
     */
    int currentPage = 1;
    /**
     * A single instance, so the object unregistered in onDestroy is the one registered in
     * onCreate.
     */
    private final ThemeChangeListener themeListener = new ThemeChangeListener(this);

    /**
     * Needs getView() to be non-null, so it runs only after onCreateView. Each call replaces the
     * adapter, the listener and all tabs.
     */
    final void setupPager() {
        View rootView = getView();
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(new MottoPagerAdapter(this));
        
        SlidePageIndicator spi = (SlidePageIndicator) rootView.findViewById(R.id.indicator);
        spi.setViewPager(pager);
        spi.setSelectedColor(ThemeSettings.getInstance().getThemeColor());

        // The pager holds one page-change listener, so the dispatcher fans each change out to both
        // this dialog and the indicator.
        SettingsPageChangeDispatcher disp = new SettingsPageChangeDispatcher();
        disp.addListener(this);
        disp.addListener(spi);
        pager.setOnPageChangeListener(disp);

        LinearLayout tabsLayout = (LinearLayout) rootView.findViewById(R.id.tabs_layout);
        // Clearing both the layout and tabViews keeps them in step when setup runs again.
        // Otherwise old tabs would remain and shift the indices.
        tabsLayout.removeAllViews();
        tabViews.clear();
        for (int index = 0; index < pages.size(); ++index) {
            PageFragment fragment = pages.get(index);
            View view = fragment.createIconView(tabsLayout.getContext(), index);
            view.setOnClickListener(this);
            // The tag carries the page index that onClick reads back.
            view.setTag(index);
            // Zero width with weight 1 splits the row equally; three tabs each get a third.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tabsLayout.addView(view, lp);
            tabViews.add(view);
        }

        // Clamps currentPage into [0, count - 1]. With three pages, 5 becomes 2 and -1 becomes 0.
        int page = Math.max(0, Math.min(currentPage, pager.getAdapter().getCount() - 1));
        // A new adapter leaves the pager at item 0 already, so setCurrentItem(0) reports no change
        // and no tab would be marked. Page 0 therefore calls onPageSelected directly.
        if (page == 0) {
            onPageSelected(page);
        } else {
            pager.setCurrentItem(page);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping outside the dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_settings, container, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppThemeTranslucentDialog);
        pages.add(new DisplayFragment());
        pages.add(new MottoBookListFragment());
        pages.add(new SettingsFragment());
        // Paired with the unregister in onDestroy(). Without it, theme changes would keep rebuilding a
        // closed dialog.
        AppBus.register(themeListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupPager();
    }

    @Override
    public void onPageSelected(int position) {
        if (selectedIndex != -1) {
            // Unmarks the previous tab, capping the index at the last tab. For example,
            // selectedIndex 2 with two tabs unmarks tab 1.
            tabViews.get(Math.min(selectedIndex, tabViews.size() - 1)).setSelected(false);
        }
        tabViews.get(position).setSelected(true);
        selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only stores the index; it takes effect the next time setupPager runs.
     */
    public void setCurrentPage(int index) {
        currentPage = index;
    }

    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag();
        // Out-of-range tags are ignored. A valid index moves the pager, and the dispatcher then
        // calls onPageSelected to update the tabs.
        if (index >= 0 && index < pager.getAdapter().getCount()) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        g.a("MainSettingsDialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        g.b("MainSettingsDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each page gets onHide before the theme listener is removed.
        for (PageFragment fragment : pages) {
            fragment.onHide();
        }
        AppBus.unregister(themeListener);
    }
}
