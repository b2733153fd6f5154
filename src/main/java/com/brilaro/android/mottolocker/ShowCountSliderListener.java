/*
 * Saves each slider value to motto_show_count as soon as it changes, so the setting follows the
 * drag before the dialog closes.
 */
package com.brilaro.android.mottolocker;

import com.gc.materialdesign.views.Slider;
import com.brilaro.android.mottolocker.pages.ThemeSettings;

class ShowCountSliderListener implements Slider.OnValueChangedListener {
    final ShowCountDialog dialog;

    ShowCountSliderListener(ShowCountDialog showCountDialog) {
        this.dialog = showCountDialog;
    }

    @Override
    public void onValueChanged(int value) {
        ThemeSettings.getInstance().setInt("motto_show_count", value);
    }
}
