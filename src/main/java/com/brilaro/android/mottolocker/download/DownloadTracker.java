/*
 * Singleton that keeps download records by id and asks the system DownloadManager for a download's
 * status. The manager is fetched lazily from the current activity and then cached. queryStatus
 * reads the first row of a cursor filtered to one id and returns null when there is no row.
 */
package com.brilaro.android.mottolocker.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.brilaro.android.mottolocker.util.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 跟踪记录下载信息
 */
public class DownloadTracker {
    private static DownloadTracker instance = new DownloadTracker();
    /**
     * Keyed by the boxed download id; getRecord returns null for any id not in the map.
     */
    private final Map<Long, DownloadRecord> records = new HashMap<>();
    private DownloadManager downloadManager;

    private DownloadTracker() {
    }

    /**
     * 获得下载跟踪记录对象
     *
     * @return 下载跟踪记录对象
     */
    public static DownloadTracker getInstance() {
        return instance;
    }

    /**
     * 根据下载ID获得下载记录对象
     *
     * @param downloadId 下载ID
     * @return 下载记录对象
     */
    public DownloadRecord getRecord(long downloadId) {
        return this.records.get(downloadId);
    }

    public DownloadManager getDownloadManager() {
        // AppContext.getActivity must be non-null on first use; later calls reuse the cached
        // manager.
        if (this.downloadManager == null) {
            this.downloadManager = (DownloadManager) AppContext.getActivity()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return this.downloadManager;
    }

    /**
     * 获得下载状态信息
     *
     * @param downloadId 下载ID
     * @return 下载状态信息
     */
    public DownloadStatus queryStatus(long downloadId) {
        DownloadStatus status = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            DownloadManager downloadManager = this.getDownloadManager();
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int statusId = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                status = new DownloadStatus(statusId, reason);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
}
