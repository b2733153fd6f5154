/*
 * Handles the pull-down gesture on the background container. A confirmed pull stores the next
 * background index, which ThemedMainFragment.nextBackgroundIndex computes from the saved one.
 * Every release, confirmed or not, posts an analytics event recording the outcome.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.widgets.PullDownListener;

class BackgroundPullListener implements PullDownListener {
    final ThemedMainFragment owner;

    BackgroundPullListener(ThemedMainFragment themedMainFragment) {
        this.owner = themedMainFragment;
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onPullReleased(boolean confirmed) {
        // A cancelled pull leaves the saved background untouched.
        if (confirmed) {
            ThemeSettings settings = ThemeSettings.getInstance();
            settings.setInt("motto_background_id", this.owner.nextBackgroundIndex(settings.getInt("motto_background_id")));
        }
        AppBus.post(new EventBuilder(AnalyticsEvent.PULL_DOWN_OPERATION).addParam("pull_down_successful", confirmed + ""));
    }
}
