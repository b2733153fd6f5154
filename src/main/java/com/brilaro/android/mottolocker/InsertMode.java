package com.brilaro.android.mottolocker;

/**
 * Passed to replaceOrAddFragment; the share fragment is added with Add.
 */
public enum InsertMode {
    Replace,
    Add
}
