/*
 * Lets a view's message queue call ThemedMainFragment.updateDate, which posts this same instance
 * again a second later.
 */
package com.brilaro.android.mottolocker;

class DateRefreshRunnable implements Runnable {
    final ThemedMainFragment owner;

    DateRefreshRunnable(ThemedMainFragment themedMainFragment) {
        this.owner = themedMainFragment;
    }

    @Override
    public void run() {
        this.owner.updateDate();
    }
}
