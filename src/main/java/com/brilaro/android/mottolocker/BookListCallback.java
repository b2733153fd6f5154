/*
 * Processes the server's book-list reply for PushCheckManager. It records the check time and
 * interval, then stops when maxId is not above the lastMaxId the request was sent with. Otherwise
 * it either starts fresh downloads from the returned files or resumes the pending list stored in
 * ThemeSettings. Failures and a missing files array go through onStatus, which calls
 * manager.onFetchFailed.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.server.ServerCallback;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.JsonUtils;
import com.brilaro.android.mottolocker.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class BookListCallback extends ServerCallback
{

    final PushCheckManager manager;
    final int lastMaxId;

    public void onStatus(int status)
    {
        LogUtils.debug("PushedCheckService", "Error fetch book list: " + status);
        manager.onFetchFailed();
    }

    public void onContent(JSONObject content)
    {
        JSONArray files = content.optJSONArray("files");
        int now = PushCheckManager.currentTimeSeconds();
        // Without an uptime the current time is used, so the reply counts as newer than any stored
        // remote time from the past.
        int uptime = content.optInt("uptime", now);
        String fileList;
        if(files == null)
            fileList = "null";
        else
            fileList = files.toString();
        int interval = content.optInt("interval", 0x15180);
        LogUtils.debug("PushedCheckService", String.format("fetched book list: %s, remoteTime=%d, localTime=%d, curTime=%d",
                fileList, uptime, ThemeSettings.getInstance().getInt("remote_motto_update_time"), now));
        ThemeSettings settings = ThemeSettings.getInstance();
        // These are saved before the maxId test, so even a reply with nothing new postpones the
        // next full check in checkForUpdates.
        settings.setInt("motto_update_check_time", now);
        settings.setInt("check_update_interval", interval);
        int maxId = content.optInt("maxId", 0);
        // Example: a request sent with lastId 40 and a reply with maxId 40 ends here without
        // downloading anything.
        if(maxId <= lastMaxId)
        {
            LogUtils.debug("PushedCheckService", "Local books were latest.");
            return;
        }
        // The list is stored before fetchBooksFrom issues the requests, so each BookCallback can
        // remove its id from it; motto_max_id is set once the requests are issued, not when they
        // finish.
        if(files != null)
            if(uptime > settings.getInt("remote_motto_update_time"))
            {
                settings.setInt("remote_motto_update_time", uptime);
                settings.setString("fetched_motto_book_list", fileList);
                manager.fetchBooksFrom(files);
                settings.setInt("motto_max_id", maxId);
            } else
            {
                // maxId is newer but the remote time is not, so whatever is left of the stored
                // list is resumed; if it cannot be parsed, the stored time is reset to 0 so the
                // next reply's uptime is accepted.
                String pendingBooks[];
                if((pendingBooks = JsonUtils.parseJsonArray(settings.getString("fetched_motto_book_list"))) != null)
                    manager.fetchBooks(pendingBooks);
                else
                {
                    settings.setInt("remote_motto_update_time", 0);
                    manager.onFetchFailed();
                }
            }
        else
            onStatus(-2);
    }

    BookListCallback(PushCheckManager manager, int lastMaxId)
    {
        super();
        this.manager = manager;
        this.lastMaxId = lastMaxId;
    }
}
