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

    public void onStatus(int i)
    {
        LogUtils.debug("PushedCheckService", (new StringBuilder()).append("Error fetch book list: ").append(i).toString());
        manager.onFetchFailed();
    }

    public void onContent(JSONObject jsonobject)
    {
        JSONArray jsonarray = jsonobject.optJSONArray("files");
        int i = PushCheckManager.currentTimeSeconds();
        // A missing uptime falls back to the current time.
        int j = jsonobject.optInt("uptime", i);
        String s;
        if(jsonarray == null)
            s = "null";
        else
            s = jsonarray.toString();
        int k = jsonobject.optInt("interval", 0x15180);
        String s1 = "fetched book list: %s, remoteTime=%d, localTime=%d, curTime=%d";
        Object aobj[] = new Object[4];
        aobj[0] = s;
        aobj[1] = Integer.valueOf(j);
        aobj[2] = Integer.valueOf(ThemeSettings.getInstance().getInt("remote_motto_update_time"));
        aobj[3] = Integer.valueOf(i);
        LogUtils.debug("PushedCheckService", String.format(s1, aobj));
        ThemeSettings themesettings = ThemeSettings.getInstance();
        // Timing is saved before any other check, so even a reply with nothing new resets the
        // check clock.
        themesettings.setInt("motto_update_check_time", i);
        themesettings.setInt("check_update_interval", k);
        int l = jsonobject.optInt("maxId", 0);
        // A maxId at or below the one sent means nothing is new. A missing maxId reads as 0.
        if(l <= lastMaxId)
        {
            LogUtils.debug("PushedCheckService", "Local books were latest.");
            return;
        }
        // A newer list replaces the saved one before downloading, and maxId is stored after the
        // fetches are queued. A reply without files is reported as status -2.
        if(jsonarray != null)
            if(j > themesettings.getInt("remote_motto_update_time"))
            {
                themesettings.setInt("remote_motto_update_time", j);
                themesettings.setString("fetched_motto_book_list", s);
                manager.fetchBooksFrom(jsonarray);
                themesettings.setInt("motto_max_id", l);
            } else
            {
                String as[];
                if((as = JsonUtils.parseJsonArray(themesettings.getString("fetched_motto_book_list"))) != null)
                    manager.fetchBooks(as);
                else
                {
                    // Resetting to 0 makes any later positive uptime count as newer.
                    themesettings.setInt("remote_motto_update_time", 0);
                    manager.onFetchFailed();
                }
            }
        else
            onStatus(-2);
    }

    BookListCallback(PushCheckManager pushcheckmanager, int i)
    {
        super();
        manager = pushcheckmanager;
        lastMaxId = i;
    }
}
