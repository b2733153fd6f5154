/*
 * Kinds of change that notifyChange passes to parents and listeners.
 */
package com.brilaro.android.mottolocker.category;

/**
 * 分类状态变化类型
 */
public enum ChangeType {
    ADD, REMOVE, SELECTION, UPDATE
}
