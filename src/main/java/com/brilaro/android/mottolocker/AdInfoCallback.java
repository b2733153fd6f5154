package com.brilaro.android.mottolocker;

import android.webkit.URLUtil;

import com.brilaro.android.mottolocker.server.ServerCallback;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.LogUtils;

import org.json.JSONObject;

class AdInfoCallback extends ServerCallback
{

    final PushCheckManager manager;

    public void onStatus(int i)
    {
    }

    public void onContent(JSONObject jsonobject)
    {
        String s = jsonobject.optString("url");
        String s1 = jsonobject.optString("target");
        ThemeSettings themesettings = ThemeSettings.getInstance();
        // Both values are written only for a valid, changed URL. An unchanged URL keeps the old
        // target even if the server sends a new one.
        if(URLUtil.isValidUrl(s) && !s.equals(themesettings.getString("motto_advertise_image_uri")))
        {
            themesettings.setString("motto_advertise_image_uri", s);
            themesettings.setString("motto_advertise_image_target", s1);
            LogUtils.debug("PushedCheckService", String.format("fetchAdvertiseInfo: url=%s, target=%s", new Object[] {
                s, s1
            }));
        }
    }

    AdInfoCallback(PushCheckManager pushcheckmanager)
    {
        super();
        manager = pushcheckmanager;
    }
}
