/*
 * AppBus subscriber for MainSettingsDialog. On a "motto_theme_color" change it saves the pager's
 * current page and reruns setupPager to apply the color.
 */
package com.brilaro.android.mottolocker;

class ThemeChangeListener {
    final MainSettingsDialog dialog;

    ThemeChangeListener(MainSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onThemeChanged(PreferenceChangeEvent event) {
        if (event.key.equals("motto_theme_color")) {
            dialog.currentPage = dialog.pager.getCurrentItem();
            dialog.setupPager();
        }
    }
}
