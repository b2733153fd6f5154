/*
 * Holds the status and reason column values read for one download.
 */
package com.brilaro.android.mottolocker.download;

/**
 * 下载状态信息对象
 */
public class DownloadStatus {
    public final int status;
    public final int reason;

    public DownloadStatus(int status, int reason) {
        this.status = status;
        this.reason = reason;
    }
}
