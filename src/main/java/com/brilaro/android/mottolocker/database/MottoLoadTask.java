package com.brilaro.android.mottolocker.database;

import android.os.AsyncTask;

import com.brilaro.android.mottolocker.AppBus;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.LogUtils;

import java.util.List;

public class MottoLoadTask extends AsyncTask<Void, Void, DBMottoItem[]> {

    @Override
    protected DBMottoItem[] doInBackground(Void... params) {
        List<DBMottoItem> array;

        ThemeSettings settings = ThemeSettings.getInstance();

        int count = settings.getInt("motto_show_count");
        int catId = settings.getInt("motto_current_category_id");

        // A negative category id means any category: up to count unread mottoes are picked at
        // random.
        if(catId < 0)
            array = DBMottoItem.find(DBMottoItem.class,
                "IS_READ=?",
                new String[]{ "0" },
                null,
                "RANDOM()",
                String.valueOf(count));
        else {
            array = DBMottoItem.find(DBMottoItem.class,
                "IS_READ=? and CAT_ID=?",
                new String[]{ "0", String.valueOf(catId)},
                null,
                "RANDOM()",
                String.valueOf(count));

            // Tops up from unread mottoes of the other categories when the chosen one runs short,
            // since all of its unread ones are already picked. For example, with count 10 and 7
            // found, 3 more are drawn.
            if (array.size() < count) {
                List<DBMottoItem> items = DBMottoItem.find(DBMottoItem.class,
                    "IS_READ=? and CAT_ID<>?",
                    new String[]{ "0", String.valueOf(catId)},
                    null,
                    "RANDOM()",
                    String.valueOf(count - array.size()));

                array.addAll(items);
            }
        }
        LogUtils.debug("DatabaseMottoLoader", String.format("count:%d, catId:%d, size:%d", count, catId, array.size()));

        DBMottoItem[] items = new DBMottoItem[array.size()];
        array.toArray(items);

        return items;
    }

    @Override
    protected void onPostExecute(DBMottoItem[] items) {
        ThemeSettings settings = ThemeSettings.getInstance();
        // Moves the current category to that of the last motto, which is a top-up one when the
        // category ran short. Nothing changes in any-category mode or when no motto was found.
        if(items.length > 0 && settings.getInt("motto_current_category_id") >= 0) {
            settings.setInt("motto_current_category_id", items[items.length-1].catId);
        }

        AppBus.post(new MottoResult(items));
    }
}
