package com.brilaro.android.mottolocker;

import android.webkit.URLUtil;

import com.brilaro.android.mottolocker.server.ServerCallback;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.LogUtils;

import org.json.JSONObject;

class VersionCheckCallback extends ServerCallback
{

    final PushCheckManager manager;

    public void onStatus(int i)
    {
    }

    public void onContent(JSONObject jsonobject)
    {
        String s = jsonobject.optString("version");
        String s1 = jsonobject.optString("url");
        // The URL is stored only when it is valid and the server version differs from the
        // installed one. Errors are ignored, leaving any stored URL as it was.
        if(URLUtil.isValidUrl(s1) && PushCheckManager.isNotSelf(s))
            ThemeSettings.getInstance().setString("motto_version_url", s1);
        LogUtils.debug("PushedCheckService", String.format("checkVersionUpdate: ver=%s, url=%s", new Object[] {
            s, s1
        }));
    }

    VersionCheckCallback(PushCheckManager pushcheckmanager)
    {
        super();
        manager = pushcheckmanager;
    }
}
