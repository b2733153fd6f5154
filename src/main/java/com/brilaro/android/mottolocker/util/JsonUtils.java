/*
 * Converts between String arrays and JSON array text, and merges two arrays into one without
 * duplicates.
 */
package com.brilaro.android.mottolocker.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {
    public static String toJsonArray(String[] array) {
        JSONArray jsonArray = new JSONArray();
        for (String item : array) {
            jsonArray.put(item);
        }
        return jsonArray.toString();
    }

    public static String[] parseJsonArray(String jsonArray) {
        // Stays null when the text is not a valid JSON array, so callers get null rather than an
        // exception.
        String[] result = null;
        try {
            JSONArray array = new JSONArray(jsonArray);
            result = fromJsonArray(array);
        } catch (JSONException ignored) {
        }
        return result;
    }

    public static String[] fromJsonArray(JSONArray jsonArray) {
        String[] result = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            // optString gives non-string elements in their string form, so numbers come back as
            // text.
            result[i] = jsonArray.optString(i);
        }
        return result;
    }

    public static String[] mergeUnique(String[] array1, String[] array2) {
        Set set = new HashSet(Arrays.asList(array1));
        set.addAll(Arrays.asList(array2));
        // HashSet order is unspecified, e.g. merging ["a","b"] and ["b","c"] yields a, b and c in
        // no set order.
        return (String[]) set.toArray(new String[set.size()]);
    }
}
