/*
 * Bus subscriber for ThemedMainFragment, registered in its onCreate and unregistered in its
 * onDestroy. It sets the two flags that decide whether book positions are rewound, and it reacts
 * to preference changes. A new background index is applied to the fragment's views, and
 * background, show-count and screen-on changes are reported to analytics.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.pages.MottoBooksChangedEvent;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.util.ValueEventBuilder;

/**
 * 事件处理类
 */
class SettingsEventHandler {
    final ThemedMainFragment owner;

    SettingsEventHandler(ThemedMainFragment themedMainFragment) {
        this.owner = themedMainFragment;
    }

    /**
     * Read in onDestroy() together with settingsChanged.
     */
    public void onDataReadyEvent(DataReadyEvent dataReadyEvent) {
        this.owner.dataReady = true;
    }

    public void onPreferenceChanged(PreferenceChangeEvent preferenceChangeEvent) {
        ThemeSettings settings = ThemeSettings.getInstance();
        // Other keys are ignored. The background branch looks up views, so it needs the fragment's
        // view to exist.
        if (preferenceChangeEvent.key.equals("motto_background_id")) {
            int index = settings.getInt("motto_background_id");
            owner.applyBackground(index);
            AppBus.post(new ValueEventBuilder(AnalyticsEvent.THEME_MOST_USE_INDEX, index));
        } else if (preferenceChangeEvent.key.equals("motto_show_count")) {
            AppBus.post(new ValueEventBuilder(AnalyticsEvent.MOTTO_ITEM_SHOW_COUNT, settings.getInt("motto_show_count")));
        } else if (preferenceChangeEvent.key.equals("motto_screen_on")) {
            // The boolean is sent as its string form, true or false.
            AppBus.post(new EventBuilder(AnalyticsEvent.SCREEN_LOCK_TOGGLE).addParam("screen_on", settings.getBoolean("motto_screen_on") + ""));
        }
    }

    public void onSettingsEvent(MottoBooksChangedEvent mottoBooksChangedEvent) {
        // Stops onDestroy() from rewinding book positions.
        this.owner.settingsChanged = true;
    }
}
