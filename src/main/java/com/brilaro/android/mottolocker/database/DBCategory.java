package com.brilaro.android.mottolocker.database;

import android.text.TextUtils;

import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.JsonUtils;
import com.brilaro.android.mottolocker.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBCategory extends com.orm.SugarRecord
{

    private static final String TAG = "DBCategory";

    public static int ID_ROOT = 0;

    public final int catId;
    public final int parentId;
    public final String title;

    public String icon;
    public String author;
    public int updatedTime;

    public boolean isFolder;

    public DBCategory() {
        this(0, 0, null);
    }

    DBCategory(int catId, int parentId, String title) {
        this.catId = catId;
        this.parentId = parentId;
        this.title = title;

        setId(Long.valueOf(catId));
    }

    /**
     * Returns null if "id" or "title" is missing or not convertible. A missing "parent" falls back
     * to rootId, the id of the enclosing category. updatedTime is the import time in seconds, not
     * a value from the JSON.
     */
    private static DBCategory parse(JSONObject json, int rootId) {
        DBCategory c = null;
        try {
            c = new DBCategory(
                    json.getInt("id"),
                    json.optInt("parent", rootId),
                    json.getString("title")
            );

            c.icon = json.optString("icon", null);
            c.author = json.optString("author", null);
            c.updatedTime = AppContext.currentTimeSeconds();

            // An entry with a "children" array counts as a folder, whatever else it holds.
            c.isFolder = json.optJSONArray("children") != null;
        } catch (Exception e) {
            LogUtils.debug(TAG, TAG + " parse error!");
            c = null;
        }
        return c;
    }

    public static void importFromJson(JSONObject json) {
        importCategory(json, ID_ROOT);
    }

    /**
     * Adds the names to the "pending_images" setting through mergeUnique. A stored array that is
     * absent or unreadable is treated as empty.
     */
    private static void addPendingImages(String[] images) {
        ThemeSettings settings = ThemeSettings.getInstance();
        String[] items = JsonUtils.parseJsonArray(settings.getString("pending_images"));
        if(items == null) items = new String[]{};

        items = JsonUtils.mergeUnique(items, images);
        settings.setString("pending_images", JsonUtils.toJsonArray(items));
    }

    /**
     * Walks the tree depth first. Each child gets its parent's catId as the default when it has no
     * "parent" field.
     */
    private static void importCategory(JSONObject json, int rootId) {
        DBCategory category = parse(json, rootId);
        if(category == null) return;

        category.save();

        if(category.isFolder) {
            JSONArray children = json.optJSONArray("children");
            // A child that is not an object is logged and skipped, and its siblings still import.
            for(int i=0; i<children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if(child != null)
                    importCategory(child, category.catId);
                else
                    LogUtils.debug(TAG, String.format("Error child of (id:%d, title:%s)[%d]", category.getId(), category.title, i));
            }
        }
        else {
            JSONArray mottoes = json.optJSONArray("mottoes");
            // A leaf with no "mottoes" array imports as an empty category.
            if(mottoes == null) mottoes = new JSONArray();
            DBMottoItem item;

            List<DBMottoItem> array = new ArrayList<>();
            Set<String> images = new HashSet<>();

            for(int i=0; i<mottoes.length(); i++) {
                item = DBMottoItem.parse(mottoes.optJSONObject(i), category);
                if(item != null) {
                    array.add(item);
                    // The set keeps each image name once within this category.
                    if(!TextUtils.isEmpty(item.image) && !images.contains(item.image))
                        images.add(item.image);
                }
                else
                    LogUtils.debug(TAG, String.format("Error motto of (id:%d, title:%s)[%d]", category.getId(), category.title, i));
            }

            // write into database.
            DBMottoItem.saveInTx(array);

            // record pending image array.
            String[] imageArray = new String[images.size()];
            images.toArray(imageArray);
            // Skipped when no motto has an image, so the setting is not rewritten.
            if(imageArray.length > 0)
                addPendingImages(imageArray);
        }

        // The icon is queued for folders and leaves alike.
        if(!TextUtils.isEmpty(category.icon))
            addPendingImages(new String[]{category.icon});
    }
}
