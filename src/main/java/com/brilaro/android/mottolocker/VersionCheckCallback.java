/*
 * Handles the app-update reply: a valid url for a version other than this app's is stored as
 * motto_version_url, which NavigationEventHandler turns into the update icon; error statuses are
 * ignored.
 */
package com.brilaro.android.mottolocker;

import android.webkit.URLUtil;

import com.brilaro.android.mottolocker.server.ServerCallback;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.LogUtils;

import org.json.JSONObject;

class VersionCheckCallback extends ServerCallback
{

    final PushCheckManager manager;

    public void onStatus(int status)
    {
    }

    public void onContent(JSONObject content)
    {
        String version = content.optString("version");
        String url = content.optString("url");
        // Both tests must pass, so a reply naming the running version changes nothing.
        if(URLUtil.isValidUrl(url) && PushCheckManager.isNotSelf(version))
            ThemeSettings.getInstance().setString("motto_version_url", url);
        LogUtils.debug("PushedCheckService", String.format("checkVersionUpdate: ver=%s, url=%s", version, url));
    }

    VersionCheckCallback(PushCheckManager manager)
    {
        super();
        this.manager = manager;
    }
}
