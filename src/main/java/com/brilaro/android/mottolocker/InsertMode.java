package com.brilaro.android.mottolocker;

/**
 * Passed to showFragment; the share fragment is added with Add.
 */
public enum InsertMode {
    Replace,
    Add
}
