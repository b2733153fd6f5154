/*
 * Bridges app events to NavigationDrawerFragment. Preference changes read from ThemeSettings
 * update the matching drawer controls and post analytics events on AppBus, feedback replies set
 * the icon state, and loaded categories are handed to the fragment. A motto click advances the
 * clicked category's position or, before categories have loaded, counts the click in pendingCounts
 * keyed by category id.
 */
package com.brilaro.android.mottolocker;

import android.util.Log;
import android.webkit.URLUtil;

import com.brilaro.android.mottolocker.category.CategoryItem;
import com.brilaro.android.mottolocker.category.CategoryManager;
import com.brilaro.android.mottolocker.category.CategoryNode;
import com.brilaro.android.mottolocker.database.CategoryResult;
import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.image.ImageLoader;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.util.ValueEventBuilder;

class NavigationEventHandler
{

    final NavigationDrawerFragment fragment;

    public void onPreferenceChanged(PreferenceChangeEvent preferencechangeevent)
    {
        ThemeSettings themesettings = ThemeSettings.getInstance();
        // Keys without a case are ignored, and each case re-reads the value from ThemeSettings
        // instead of taking it from the event.
        switch(preferencechangeevent.key)
        {
        case "motto_screen_on":
            fragment.setScreenOnChecked(themesettings.getBoolean(preferencechangeevent.key));
            // Only turning the screen lock off is reported to analytics.
            if(!themesettings.getBoolean(preferencechangeevent.key))
                AppBus.post(new EventBuilder(AnalyticsEvent.CANCEL_SCREEN_LOCK));
            break;

        case "motto_show_count":
            fragment.showMottoCount(themesettings.getInt(preferencechangeevent.key));
            AppBus.post(new ValueEventBuilder(AnalyticsEvent.MOTTO_ITEM_SHOW_COUNT, themesettings.getInt(preferencechangeevent.key)));
            break;

        case "motto_current_category_id":
        {
            // A negative id sets the checked state to true and turns the image cache off; an id of
            // zero or more does the reverse.
            boolean flag = themesettings.getInt(preferencechangeevent.key) < 0;
            fragment.setCategoryCheckedState(flag);
            ImageLoader.getInstance().setCacheEnabled(!flag);
            fragment.categoryAdapter.refreshList(themesettings.getInt(preferencechangeevent.key));
            // Selecting the root category is not reported as a category selection.
            if(themesettings.getInt(preferencechangeevent.key) != DBCategory.ID_ROOT)
                AppBus.post(new ValueEventBuilder(AnalyticsEvent.CATEGORY_SELECTED, themesettings.getInt(preferencechangeevent.key)));
            break;
        }

        case "motto_version_url":
            // The update icon shows whenever the stored version url is valid; VersionCheckCallback
            // writes that url.
            fragment.showVersionUpdateIcon(URLUtil.isValidUrl(themesettings.getString(preferencechangeevent.key)));
            break;

        default:
            break;
        }
    }

    public void onReplyReceived(FeedbackEvent feedbackevent)
    {
        // Only the Replied state changes the icon; other feedback states are ignored.
        if(feedbackevent.state == FeedbackState.Replied)
            fragment.setIconState(true);
    }

    /**
     * categoryUpdated is set only after the categories are handed over. onMottoClicked relies on it to
     * choose between updating the node and queuing counts.
     */
    public void onCategoryLoaded(CategoryResult categoryresult)
    {
        fragment.onCategoriesLoaded(categoryresult.categories);
        fragment.categoryUpdated = true;
    }

    public void onMottoClicked(MottoSelectedEvent mottoselectedevent)
    {
        // Set on every click, whichever branch runs below.
        fragment.needsAdapterRefresh = true;
        int i = mottoselectedevent.item.catId;
        if(fragment.categoryUpdated)
        {
            CategoryNode categorynode = CategoryManager.getInstance().getNode(i);
            // Unknown ids and folders are skipped, since only a CategoryItem carries a position.
            if(categorynode != null && !categorynode.isFolder())
            {
                CategoryItem item = (CategoryItem)categorynode;
                // Each click moves the item's position up by one, e.g. from 4 to 5.
                item.setPosition(1 + item.getPosition());
            }
        } else
        {
            // categories not loaded yet: remember the count for later
            Log.i("NavigationDrawerFragment", String.format("category(%d) may not have set up!", i));
            // Example: three clicks on category 12 before loading leave pendingCounts mapping 12
            // to 3.
            Integer integer = fragment.pendingCounts.get(i);
            int j;
            if(integer == null)
                j = 0;
            else
                j = integer.intValue();
            fragment.pendingCounts.put(i, Integer.valueOf(1 + j));
        }
    }

    NavigationEventHandler(NavigationDrawerFragment fragment)
    {
        this.fragment = fragment;
    }
}
