/*
 * Read-only view over a DBMottoItem used by the pages and the book loader. It exposes the item's
 * content and author, and the item reference is fixed at construction.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.database.DBMottoItem;

public class MottoItemModel {
    public final DBMottoItem item;

    public MottoItemModel(DBMottoItem item) {
        this.item = item;
    }

    public MottoItemModel(String content, String author, String source) {
        this(new DBMottoItem(content, author));
    }

    public String getContent() {
        return item.content;
    }

    public void setSource(String source) {
        // The source is not kept.
    }

    public String getAuthor() {
        return item.author;
    }
}
