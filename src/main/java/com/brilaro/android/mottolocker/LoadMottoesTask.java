/*
 * Builds the motto list for the main pager off the UI thread. onPreExecute reads the selected book
 * paths from settings. The background step copies in the bundled files when nothing is selected,
 * then gathers up to motto_show_count items across the books. onPostExecute saves any fallback
 * selection, passes the list to ThemedMainFragment.onMottoesLoaded and posts the load time to
 * analytics.
 */
package com.brilaro.android.mottolocker;

import android.os.AsyncTask;
import android.os.Build;

import com.brilaro.android.mottolocker.pages.MottoBook;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.JsonUtils;
import com.brilaro.android.mottolocker.util.LogUtils;
import com.brilaro.android.mottolocker.util.ValueEventBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台加载要显示的格言
 */
class LoadMottoesTask extends AsyncTask {
    /**
     * Selected book paths in reading order; parsed in onPreExecute and replaced by the copied
     * files when empty.
     */
    private String[] files;
    final ThemedMainFragment owner;
    private long startTime;
    /**
     * Set only when the files came from copyMottoFiles, so reportLoaded knows to persist them as
     * the selection.
     */
    private boolean usedDefaults;

    LoadMottoesTask(ThemedMainFragment themedMainFragment) {
        this.usedDefaults = false;
        this.owner = themedMainFragment;
    }

    protected List loadInBackground(Void... params) {
        if (this.files.length == 0) {
            this.files = this.owner.copyMottoFiles();
            this.usedDefaults = true;
        }
        return selectMottoes();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.startTime = System.currentTimeMillis();
        // A failed parse becomes an empty array, so the length test in the background step falls
        // through to the bundled files.
        this.files = JsonUtils.parseJsonArray(ThemeSettings.getInstance().getString("motto_selected_files"));
        if (this.files == null) {
            this.files = new String[0];
        }
        this.usedDefaults = false;
    }

    protected void reportLoaded(List list) {
        super.onPostExecute(list);
        ThemeSettings instance = ThemeSettings.getInstance();
        // The copied paths become the saved selection, and the first one's parent directory
        // becomes the storage path.
        if (this.usedDefaults) {
            instance.setString("motto_selected_files", JsonUtils.toJsonArray(this.files));
            instance.setString("motto_storage_path", new File(this.files[0]).getParent());
        }
        this.owner.onMottoesLoaded(list);
        int elapsed = (int) (System.currentTimeMillis() - this.startTime);
        LogUtils.debug("ThemedMainFragment", "LoadMottoesTask.interval = " + elapsed);
        AppBus.post(new ValueEventBuilder(AnalyticsEvent.LOAD_MOTTO_COST, elapsed)
                .addParam("count", ThemeSettings.getInstance().getInt("motto_show_count") + "")
                .addParam("api", Build.VERSION.SDK_INT + "")
                .addParam("device", Build.DEVICE)
                .addParam("model", Build.MODEL)
                .addParam("product", Build.PRODUCT));
    }

    private List selectMottoes() {
        int showCount = ThemeSettings.getInstance().getInt("motto_show_count");
        List<MottoItemModel> items = new ArrayList<MottoItemModel>();
        int index = 0;
        // With showCount 5, book A with 3 unread items adds 3 and the index moves on. Book B is
        // asked for 2, which fills the list, so the index stays and the loop ends. A showCount of
        // 0 returns an empty list.
        while (items.size() < showCount && index < this.files.length) {
            String path = this.files[index];
            MottoBook book = MottoStorage.getInstance().loadSettings(path);
            int position = book == null ? 0 : book.getPosition();
            // A book with no saved settings reads from position 0; a book whose position has
            // reached its count adds nothing.
            if (book == null || position < book.getCount()) {
                MottoesBook mottoesBook = MottoesBook.readFromFilePos(path, position, showCount - items.size());
                items.addAll(mottoesBook.getItems());
                // A newly seen book gets settings built from the file's title and count, marked
                // selected and saved.
                if (book == null) {
                    book = new MottoBook(mottoesBook.getTitle(), mottoesBook.getCount());
                    book.setSelected(true);
                    book.setPath(path);
                    MottoStorage.getInstance().saveSettings(book);
                }
            }
            // The index advances only while items are still needed, so the loop ends when the list
            // is full or the paths run out.
            if (items.size() < showCount) {
                index++;
            }
        }
        return items;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, so reportLoaded can update the fragment's views.
        reportLoaded((List) result);
    }
}
