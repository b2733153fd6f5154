/*
 * Eager singleton over the private preference file download_settings. Each setBoolean call stages
 * one key in a fresh editor and hands that editor to PrefsUtils.commitEditor.
 */
package com.brilaro.android.mottolocker.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.PrefsUtils;

/**
 * 下载设置信息
 */
public class DownloadSettings {
    private final static DownloadSettings instance = new DownloadSettings();
    private SharedPreferences preferences;

    private DownloadSettings() {
        // Runs while the singleton is created at class load, so AppContext must already hold a
        // context by then.
        this.preferences = AppContext.getContext().getSharedPreferences("download_settings",
                Context.MODE_PRIVATE);
    }

    /**
     * 获得下载设置对象
     *
     * @return 下载设置对象
     */
    public static DownloadSettings getInstance() {
        return instance;
    }

    /**
     * 设置bool值
     *
     * @param key   键
     * @param value bool值
     */
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(key, value);
        PrefsUtils.commitEditor(editor);
    }
}
