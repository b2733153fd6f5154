/*
 * Click handler for a motto page's advertisement image that reads the
 * "motto_advertise_image_target" setting and posts its value on AppBus as a MessageEvent.
 */
package com.brilaro.android.mottolocker;

import android.view.View;

import com.brilaro.android.mottolocker.pages.ThemeSettings;

class ItemOpenClickListener implements View.OnClickListener {
    final MottoItemPage owner;

    ItemOpenClickListener(MottoItemPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String url = ThemeSettings.getInstance().getString(
                "motto_advertise_image_target");
        AppBus.post(new MessageEvent(url));
    }
}
