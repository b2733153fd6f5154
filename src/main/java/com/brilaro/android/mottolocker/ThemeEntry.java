package com.brilaro.android.mottolocker;

/**
 * id feeds setThemeColor; imageResId feeds the top and bottom images.
 */
class ThemeEntry {
    private int id;
    private int imageResId;


    ThemeEntry() {
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public int getId() {
        return this.id;
    }
}
