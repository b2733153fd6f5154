package com.brilaro.android.mottolocker.database;

import org.json.JSONException;
import org.json.JSONObject;

public class DBMottoItem extends com.orm.SugarRecord {

    public static final int PRESET_DATABASE_MOTTO_MAX_ID = 8879;

    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_ASSET = "asset";

    public final int itemId;
    public final String content;
    public final String author;
    public final int catId;

    public String image;
    public boolean isRead;


    public DBMottoItem() {
        this(0, null, null, 0);
    }

    DBMottoItem(int itemId, String content, String author, int catId) {
        this.itemId = itemId;
        this.content = content;
        this.author = author;
        this.catId = catId;

        this.isRead = false;

        setId(Long.valueOf(itemId));
    }

    /**
     * Both the item id and catId are 0.
     */
    public DBMottoItem(String content, String author) {
        this(0, content, author, 0);
    }

    /**
     * Returns null if json is null or "id" or "content" is missing. A motto with no "author" takes
     * the category's author. catId always comes from the category, not from the JSON.
     */
    static DBMottoItem parse(JSONObject json, DBCategory defaultCategory) {
        if (json == null) return null;
        DBMottoItem m;
        try {
            m = new DBMottoItem(
                    json.getInt("id"),
                    json.getString("content"),
                    json.optString("author", defaultCategory.author),
                    defaultCategory.catId
            );

            m.image = json.optString("image", null);
        } catch (JSONException je) {
            m = null;
        }

        return m;
    }
}
