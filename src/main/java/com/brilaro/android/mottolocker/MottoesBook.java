/*
 * Streams a motto book from a JSON file with a title, an author and a "mottoes" array of objects
 * holding content and author, keeping only a window of that array. readFromFilePos walks the
 * top-level object in any key order and hands the array to readMottoes. readMottoes copies entries
 * inside the window, skips the rest and counts them all. The book gets the title, author, kept
 * items and total count, and any IOException, including a missing file, returns null.
 */
package com.brilaro.android.mottolocker;

import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.brilaro.android.mottolocker.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MottoesBook {
    private String title;
    private String author;
    /**
     * Number of entries in the mottoes array, kept or not; 0 when the array is absent or skipped.
     */
    private int count;
    private final List<MottoItemModel> items = new ArrayList<MottoItemModel>();

    public MottoesBook(String title, String author) {
        this.title = title;
        this.author = author;
    }

    // A limit of 0 reads no items, a negative limit reads all of them.
    private static int readMottoes(JsonReader reader, String path,
            int position, int limit, List<MottoItemModel> items)
                    throws IOException {
        reader.beginArray();
        int i = 0;
        while (reader.hasNext()) {
            reader.beginObject();
            // With limit > 0, an entry is kept when position <= i < position + limit. Position 10
            // with limit 5 keeps entries 10 through 14.
            boolean discard = limit == 0
                    || (limit > 0 && (i < position || i >= position + limit));
            String content = null;
            String author = null;
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Every key of a discarded entry, and unknown keys of kept ones, go through
                // skipValue, which also consumes nested values.
                if (discard) {
                    reader.skipValue();
                } else if (name.equals("content")) {
                    content = reader.nextString();
                } else if (name.equals("author")) {
                    author = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            if (!discard) {
                // Logs at most the first seven characters of the content.
                LogUtils.debug("MottoesBook", String.format(
                        "readMottoItemList: content=%s, author=%s",
                        content == null ? null : content.substring(0, Math.min(7, content.length())),
                        author));
                // A missing content or author field reaches the model as null.
                MottoItemModel item = new MottoItemModel(content, author,
                        path);
                items.add(item);
            }
            reader.endObject();
            ++i;
        }
        reader.endArray();
        // Returns how many entries were seen, kept or not.
        return i;
    }

    public static MottoesBook readFromFile(String path) {
        // Limit 0 reads the title, the author and the entry count without keeping any motto.
        return readFromFilePos(path, 0, 0);
    }

    public static MottoesBook readFromFilePos(String path,
            int position, int limit) {
        int count = 0;
        List<MottoItemModel> items = new ArrayList<MottoItemModel>();
        // Try-with-resources closes the reader and the stream beneath it on every exit.
        try (JsonReader reader = new JsonReader(new InputStreamReader(
                new FileInputStream(new File(path))))) {
            reader.beginObject();
            String title = null;
            String author = null;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("title")) {
                    title = reader.nextString();
                } else if (name.equals("author")) {
                    author = reader.nextString();
                } else if (name.equals("mottoes")) {
                    // A negative position skips the whole array, leaving count at 0.
                    if (position >= 0) {
                        LogUtils.debug("MottoesBook", String.format(
                                "readFromFilePos----(%d, %d): path=%s",
                                Integer.valueOf(position),
                                Integer.valueOf(limit), path));
                        count = readMottoes(reader,
                                path, position, limit, items);
                    } else {
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // A missing title or author field leaves it null in the book.
            MottoesBook book = new MottoesBook(title, author);
            book.addItems(items);
            book.count = count;
            return book;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return null;
    }

    private void addItems(List<MottoItemModel> items2) {
        for (MottoItemModel item : items2) {
            // An item without an author is passed the book's author through setSource.
            if (TextUtils.isEmpty(item.getAuthor())) {
                item.setSource(author);
            }
        }
        items.addAll(items2);
    }

    public String getTitle() {
        return title;
    }

    public List<MottoItemModel> getItems() {
        // Returns the book's own list, not a copy.
        return items;
    }

    public int getCount() {
        return count;
    }
}
