/*
 * Drives background syncing with the quote server through one ServerClient. checkForUpdates
 * chooses between a full check, made of book-list, app-update and ad-info requests, and resuming
 * the book downloads still listed under fetched_motto_book_list in ThemeSettings. The callbacks
 * report back into this class: BookListCallback starts downloads through fetchBooks or
 * fetchBooksFrom, and each BookCallback removes its id with removeFetchedBook, so the stored list
 * shrinks as books are imported.
 */
package com.brilaro.android.mottolocker;

import android.content.Context;

import com.brilaro.android.mottolocker.server.JsonParams;
import com.brilaro.android.mottolocker.server.ServerClient;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.JsonUtils;
import com.brilaro.android.mottolocker.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class PushCheckManager
{

    private final ServerClient httpClient;

    public PushCheckManager(Context context)
    {
        httpClient = new ServerClient(context);
    }

    /**
     * Requests are only issued here; each one completes through its own BookCallback.
     */
    void fetchBooks(String bookIds[])
    {
        for(String bookId : bookIds)
            fetchBook(bookId);

    }

    private void fetchBook(String bookId)
    {
        // The book id is inserted into the path as given, followed by .json.
        String url = String.format("%s/uploads/clientData/%s.json", "https://api.quote-service.example", bookId);
        LogUtils.debug("PushedCheckService", "fetch book: url: " + url);
        httpClient.request(url, new BookCallback(this, bookId));
    }

    /**
     * True when the given version string differs from this app's version name.
     */
    static boolean isNotSelf(String version)
    {
        return !AppContext.getVersionName().equals(version);
    }

    static int currentTimeSeconds()
    {
        // Seconds since the epoch truncated to int, the unit compared against the stored check
        // time and interval.
        return (int)(System.currentTimeMillis() / 1000L);
    }

    private void fetchMottoList()
    {
        int maxId = ThemeSettings.getInstance().getInt("motto_max_id");
        JsonParams params = new JsonParams().put("lastId", maxId);
        httpClient.request("https://api.quote-service.example/android/quotes", params, new BookListCallback(this, maxId));
    }

    private void fetchUpdateInfo()
    {
        httpClient.request("https://api.quote-service.example/android/app/checkUpdate", new VersionCheckCallback(this));
    }

    private void fetchAdInfo()
    {
        httpClient.request("https://api.quote-service.example/android/ad_info.php", new AdInfoCallback(this));
    }

    public void checkForUpdates()
    {
        ThemeSettings settings = ThemeSettings.getInstance();
        int now = currentTimeSeconds();
        int checkTime = settings.getInt("motto_update_check_time");
        int interval = settings.getInt("check_update_interval");
        LogUtils.debug("PushedCheckService", String.format("start: checkTime=%d, interval=%d", checkTime, interval));
        // full check once the interval has passed, otherwise resume pending book downloads
        String pendingBooks[];
        // Example: with checkTime 1000 and interval 500, a full check runs only once now passes
        // 1500; before that the pending list is resumed, or the book list alone is requested if
        // the list cannot be parsed.
        if(now - checkTime > interval)
        {
            fetchMottoList();
            fetchUpdateInfo();
            fetchAdInfo();
        } else
        if((pendingBooks = JsonUtils.parseJsonArray(settings.getString("fetched_motto_book_list"))) != null)
            fetchBooks(pendingBooks);
        else
            fetchMottoList();
    }

    /**
     * Converts the server's JSON array into a String array before fetching.
     */
    protected void fetchBooksFrom(JSONArray bookIds)
    {
        fetchBooks(JsonUtils.fromJsonArray(bookIds));
    }

    /**
     * Cancels outstanding requests on the shared client.
     */
    public void cancelRequests()
    {
        httpClient.cancelRequests();
    }

    /**
     * Empty hook called by BookListCallback on failure; a subclass may override it.
     */
    protected void onFetchFailed()
    {
    }

    /**
     * Rewrites the stored list without the given id; the list is left as it is when it cannot be
     * parsed or lacks the id, and ArrayList.remove drops only the first match.
     */
    protected void removeFetchedBook(String bookId)
    {
        ThemeSettings settings = ThemeSettings.getInstance();
        String pendingBooks[] = JsonUtils.parseJsonArray(settings.getString("fetched_motto_book_list"));
        if(pendingBooks != null)
        {
            ArrayList<String> remaining = new ArrayList<String>(Arrays.asList(pendingBooks));
            if(remaining.remove(bookId))
                settings.setString("fetched_motto_book_list", JsonUtils.toJsonArray(remaining.toArray(new String[remaining.size()])));
        }
    }
}
