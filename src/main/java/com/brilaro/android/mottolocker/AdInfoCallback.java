/*
 * Handles the server's ad-info reply. onContent reads a url and target from the JSON and stores
 * both in ThemeSettings when the url is valid and new, and onStatus ignores failures.
 */
package com.brilaro.android.mottolocker;

import android.webkit.URLUtil;

import com.brilaro.android.mottolocker.server.ServerCallback;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.LogUtils;

import org.json.JSONObject;

class AdInfoCallback extends ServerCallback
{

    final PushCheckManager manager;

    public void onStatus(int status)
    {
    }

    public void onContent(JSONObject content)
    {
        String url = content.optString("url");
        String target = content.optString("target");
        ThemeSettings settings = ThemeSettings.getInstance();
        // The target is written only together with a new, valid url, so the two stored keys change
        // as a pair, and a repeated url causes no write and no log line.
        if(URLUtil.isValidUrl(url) && !url.equals(settings.getString("motto_advertise_image_uri")))
        {
            settings.setString("motto_advertise_image_uri", url);
            settings.setString("motto_advertise_image_target", target);
            LogUtils.debug("PushedCheckService", String.format("fetchAdvertiseInfo: url=%s, target=%s", url, target));
        }
    }

    AdInfoCallback(PushCheckManager manager)
    {
        super();
        this.manager = manager;
    }
}
