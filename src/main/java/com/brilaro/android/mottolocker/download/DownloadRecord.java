/*
 * Mutable per-download record that holds only a file path.
 */
package com.brilaro.android.mottolocker.download;

/**
 * 下载跟踪记录
 */
public class DownloadRecord {
    public String path;
}
