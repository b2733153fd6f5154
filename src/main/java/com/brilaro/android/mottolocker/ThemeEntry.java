/*
 * One background choice: id holds a color from theme_colors, which becomes the theme color, and
 * imageResId holds its matching image.
 */
package com.brilaro.android.mottolocker;

class ThemeEntry {
    private int id;
    private int imageResId;


    ThemeEntry(int id, int imageResId) {
        this.id = id;
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public int getId() {
        return this.id;
    }
}
