/*
 * AppBus event carrying the DBMottoItem of a page on its first onShow.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.database.DBMottoItem;

public class MottoSelectedEvent {
    public final DBMottoItem item;

    public MottoSelectedEvent(DBMottoItem item) {
        this.item = item;
    }
}
