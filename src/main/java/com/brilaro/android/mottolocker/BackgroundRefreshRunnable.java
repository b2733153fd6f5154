/*
 * ThemedMainFragment.animateBackground queues this on the pull-down container; when it runs it
 * hides the container's content and loads the image of entry index into the bottom image.
 */
package com.brilaro.android.mottolocker;

import android.widget.ImageView;

import com.brilaro.android.mottolocker.widgets.PullDownContainer;

class BackgroundRefreshRunnable implements Runnable {
    final PullDownContainer container;
    final int index;
    final ThemedMainFragment owner;

    BackgroundRefreshRunnable(ThemedMainFragment themedMainFragment, PullDownContainer pullDownContainer, int i) {
        this.owner = themedMainFragment;
        this.container = pullDownContainer;
        this.index = i;
    }

    @Override
    public void run() {
        // index must be a valid position in owner.entries, or the lookup below throws.
        this.container.hideContent();
        ((ImageView) owner.findView(R.id.bottom_image)).setImageResource(owner.entries.get(index).getImageResId());
    }
}
