/*
 * Handles the reply for one book download. On success the JSON is imported through DBCategory and
 * the id is dropped from the pending list kept by PushCheckManager; on an error status only a log
 * line is written, so the id stays pending for a later run.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.server.ServerCallback;
import com.brilaro.android.mottolocker.util.LogUtils;

import org.json.JSONObject;

class BookCallback extends ServerCallback
{

    final PushCheckManager manager;
    final String bookId;

    public void onStatus(int status)
    {
        LogUtils.debug("PushedCheckService", "Error fetch book: " + bookId + " error: " + status);
    }

    public void onContent(JSONObject content)
    {
        DBCategory.importFromJson(content);
        // Runs after the import, so an id leaves the pending list only once its data has been
        // imported.
        manager.removeFetchedBook(bookId);
        LogUtils.debug("PushedCheckService", "fetchBook successfully: " + bookId);
    }

    BookCallback(PushCheckManager manager, String bookId)
    {
        super();
        this.manager = manager;
        this.bookId = bookId;
    }
}
