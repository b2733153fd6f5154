/*
 * Receives events for NavigationMainFragment and forwards them: a reload closes the drawer, a
 * Replied feedback or a checked root category shows the version badge, and changed motto items go
 * to the fragment.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.category.CategoryManager;
import com.brilaro.android.mottolocker.database.CategoryResult;
import com.brilaro.android.mottolocker.database.MottoResult;

class MainEventHandler
{

    final NavigationMainFragment fragment;

    public void onReload(ReloadEvent reloadevent)
    {
        fragment.drawerFragment.closeDrawer();
    }

    public void onReplied(FeedbackEvent feedbackevent)
    {
        if(feedbackevent.state == FeedbackState.Replied)
            fragment.setVersionBadgeVisible(true);
    }

    public void onDataLoaded(CategoryResult categoryresult)
    {
        // The badge is only ever switched on here; this handler never hides it.
        if(CategoryManager.getInstance().getRoot().isChecked())
            fragment.setVersionBadgeVisible(true);
    }

    public void onItemChanged(MottoResult mottoresult)
    {
        fragment.onMottoItemsLoaded(mottoresult.items);
    }

    MainEventHandler(NavigationMainFragment navigationmainfragment)
    {
        fragment = navigationmainfragment;
    }
}
