/*
 * Value object for one motto book in the list. The title and total count are fixed, while the
 * reading position, selected flag and file path can change. Instances are built from a book file
 * by fromPath, or restored from and saved to JSON by fromJson and toJson, using the keys title,
 * count, pos, selected and path. Ordering and comparePath go by path alone, while equals compares
 * every field.
 */
package com.brilaro.android.mottolocker.pages;

import com.brilaro.android.mottolocker.MottoesBook;
import com.brilaro.android.mottolocker.util.JsonUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MottoBook implements Comparable<MottoBook> {
    private final String title;
    private final int count;
    private int position;
    private boolean selected;
    private String path;

    public MottoBook(String title, int count) {
        this.title = title;
        this.count = count;
        position = 0;
        selected = false;
    }

    /**
     * Copy constructor; the list fragment uses it to snapshot loaded books, so later edits can be
     * compared against the originals.
     */
    public MottoBook(MottoBook book) {
        title = book.title;
        count = book.count;
        position = book.position;
        selected = book.selected;
        path = book.path;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int comparePath(MottoBook book) {
        return path.compareTo(book.path);
    }

    public static MottoBook fromJson(String json) {
        MottoBook book = null;
        try {
            JSONObject jobject = new JSONObject(json);
            book = new MottoBook(jobject.getString("title"),
                    jobject.getInt("count"));
            book.position = jobject.getInt("pos");
            book.selected = jobject.getBoolean("selected");
            book.path = jobject.getString("path");
        } catch (JSONException e) {
        }
        return book;
    }

    public static MottoBook fromPath(String path) {
        ThemeSettings settings = ThemeSettings.getInstance();
        // Selection is not read from the book file. It comes from the JSON array of selected paths
        // in ThemeSettings, matched against this exact path string.
        String selectedJson = settings.getString(ThemeSettings.MOTTO_SELECTED_FILES);
        String[] selectedFiles = JsonUtils.parseJsonArray(selectedJson);

        MottoBook book = null;
        // When readFromFile yields null, this method also returns null.
        MottoesBook mbook = MottoesBook.readFromFile(path);
        if (mbook != null) {
            book = new MottoBook(mbook.getTitle(), mbook.getCount());
            book.setSelected(Arrays.asList(selectedFiles).contains(path));
            book.setPath(path);
        }

        return book;
    }

    public String toJson() {
        String json = null;
        try {
            JSONObject jobject = new JSONObject();
            jobject.put("title", title);
            jobject.put("count", count);
            jobject.put("pos", position);
            jobject.put("selected", selected);
            jobject.put("path", path);
            // Indents with two spaces; toJson returns null if serialising fails.
            json = jobject.toString(2);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof MottoBook) {
            MottoBook other = (MottoBook) object;
            if (count == other.count && position == other.position &&
                    selected == other.selected && title.equals(other.title) &&
                    path.equals(other.path)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int compareTo(MottoBook another) {
        return comparePath(another);
    }
}
