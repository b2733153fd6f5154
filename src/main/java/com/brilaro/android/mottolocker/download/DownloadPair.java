/*
 * Couples a download's queried status with its tracked record; neither field changes after
 * construction.
 */
package com.brilaro.android.mottolocker.download;

/**
 * 下载状态详细信息对象
 */
public class DownloadPair {
    public final DownloadStatus status;
    public final DownloadRecord record;

    public DownloadPair(DownloadStatus status, DownloadRecord record) {
        this.status = status;
        this.record = record;
    }
}
