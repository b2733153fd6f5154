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

/**
 * Runs the remote sync. Every request goes through one ServerClient, so cancelRequests stops them
 * all together.
 */
public class PushCheckManager
{

    private final ServerClient httpClient;

    public PushCheckManager(Context context)
    {
        httpClient = new ServerClient(context);
    }

    /**
     * Sends one request per id, in order. An empty array sends nothing.
     */
    void fetchBooks(String as[])
    {
        String as1[] = as;
        int i = as1.length;
        for(int j = 0; j < i; j++)
            fetchBook(as1[j]);

    }

    private void fetchBook(String s)
    {
        Object aobj[] = new Object[2];
        aobj[0] = "https://api.quote-service.example";
        aobj[1] = s;
        // The book id becomes the JSON file name under the clientData path.
        String s1 = String.format("%s/uploads/clientData/%s.json", aobj);
        LogUtils.debug("PushedCheckService", (new StringBuilder()).append("fetch book: url: ").append(s1).toString());
        httpClient.request(s1, new BookCallback(this, s));
    }

    /**
     * True when the version differs from the installed one; a null argument also counts as
     * different.
     */
    static boolean isNotSelf(String s)
    {
        return !AppContext.getVersionName().equals(s);
    }

    static int currentTimeSeconds()
    {
        // Whole seconds, matching the stored check and remote times.
        return (int)(System.currentTimeMillis() / 1000L);
    }

    private void fetchMottoList()
    {
        int i = ThemeSettings.getInstance().getInt("motto_max_id");
        JsonParams jsonparams = (new JsonParams()).put("lastId", i);
        httpClient.request("https://api.quote-service.example/android/quotes", jsonparams, new BookListCallback(this, i));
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
        ThemeSettings themesettings = ThemeSettings.getInstance();
        int i = currentTimeSeconds();
        int j = themesettings.getInt("motto_update_check_time");
        int k = themesettings.getInt("check_update_interval");
        LogUtils.debug("PushedCheckService", String.format("start: checkTime=%d, interval=%d", new Object[] {
            Integer.valueOf(j), Integer.valueOf(k)
        }));
        // full check once the interval has passed, otherwise resume pending book downloads
        String as[];
        // All values are in seconds. For example, check time 1000, interval 600 and now 1700 gives
        // 700 > 600, so a full check runs.
        if(i - j > k)
        {
            fetchMottoList();
            fetchUpdateInfo();
            fetchAdInfo();
        } else
        if((as = JsonUtils.parseJsonArray(themesettings.getString("fetched_motto_book_list"))) != null)
            fetchBooks(as);
        else
            fetchMottoList();
    }

    protected void fetchBooksFrom(JSONArray jsonarray)
    {
        fetchBooks(JsonUtils.fromJsonArray(jsonarray));
    }

    public void cancelRequests()
    {
        httpClient.cancelRequests();
    }

    /**
     * Hook with no behaviour here; subclasses may override it.
     */
    protected void onFetchFailed()
    {
    }

    /**
     * Called after a book imports, so the saved list ends up holding only the downloads still
     * pending.
     */
    protected void removeFetchedBook(String s)
    {
        ThemeSettings themesettings = ThemeSettings.getInstance();
        String as[] = JsonUtils.parseJsonArray(themesettings.getString("fetched_motto_book_list"));
        if(as != null)
        {
            // The list is copied because Arrays.asList cannot shrink. Only the first matching id
            // is removed, and the setting is rewritten only if something was removed.
            ArrayList arraylist = new ArrayList(Arrays.asList(as));
            if(arraylist.remove(s))
                themesettings.setString("fetched_motto_book_list", JsonUtils.toJsonArray((String[])arraylist.toArray(new String[arraylist.size()])));
        }
    }
}
