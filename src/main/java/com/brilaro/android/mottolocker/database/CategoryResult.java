package com.brilaro.android.mottolocker.database;

/**
 * Event posted once categories are loaded. The array is kept as given.
 */
public class CategoryResult {

    public final DBCategory[] categories;

    CategoryResult(DBCategory[] items) {
        this.categories = items;
    }
}
