package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.server.ServerCallback;
import com.brilaro.android.mottolocker.util.LogUtils;

import org.json.JSONObject;

class BookCallback extends ServerCallback
{

    final PushCheckManager manager;
    final String bookId;

    public void onStatus(int i)
    {
        LogUtils.debug("PushedCheckService", (new StringBuilder()).append("Error fetch book: ").append(bookId).append(" error: ").append(i).toString());
    }

    public void onContent(JSONObject jsonobject)
    {
        DBCategory.importFromJson(jsonobject);
        // The id leaves the pending list only after a successful import. onStatus just logs, so a
        // failed book stays queued for the next check.
        manager.removeFetchedBook(bookId);
        LogUtils.debug("PushedCheckService", (new StringBuilder()).append("fetchBook successfully: ").append(bookId).toString());
    }

    BookCallback(PushCheckManager pushcheckmanager, String s)
    {
        super();
        manager = pushcheckmanager;
        bookId = s;
    }
}
