/*
 * Long-press handler for a motto page. It copies the owner page's motto text, plus the author when
 * there is one, to the clipboard and shows a toast. It then posts an analytics event on AppBus.
 */
package com.brilaro.android.mottolocker;

import android.view.View;

import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.EventBuilder;

class ItemCopyLongClickListener implements View.OnLongClickListener {
    final MottoItemPage owner;

    ItemCopyLongClickListener(MottoItemPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        MottoItemPage.showMottoMessage(owner.item);
        AppBus.post(new EventBuilder(AnalyticsEvent.COPY_TO_CLIPBOARD));
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
