package com.brilaro.android.mottolocker.database;

/**
 * Event holding the mottoes MottoLoadTask picked, in that order.
 */
public class MottoResult {

    public final DBMottoItem[] items;

    MottoResult(DBMottoItem[] items) {
        this.items = items;
    }
}
