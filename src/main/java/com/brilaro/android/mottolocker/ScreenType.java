/*
 * Screen kinds; Main is the only constant.
 */
package com.brilaro.android.mottolocker;

public enum ScreenType {
    Main
}
