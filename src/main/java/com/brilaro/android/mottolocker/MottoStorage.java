/*
 * Keeps per-book settings in a private SharedPreferences file, with each MottoBook stored as JSON
 * under its path. One eagerly created instance serves all callers, so AppContext must supply a
 * context when the class is first used. Static helpers list the bundled "mottoes" assets and
 * choose the motto directory.
 */
package com.brilaro.android.mottolocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.brilaro.android.mottolocker.pages.MottoBook;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.DeviceUtils;
import com.brilaro.android.mottolocker.util.PrefsUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MottoStorage {
    private static MottoStorage instance = new MottoStorage();
    private SharedPreferences prefs;

    private MottoStorage() {
        prefs = AppContext.getContext().getSharedPreferences(
                "motto_storage", Context.MODE_PRIVATE);
    }

    public static MottoStorage getInstance() {
        return instance;
    }

    public static List<String> listAssetMottoFiles() {
        String[] files = null;
        try {
            files = AppContext.getContext().getAssets().list("mottoes");
        } catch (IOException e) {
            // IGNORE
        }
        // An IOException is swallowed. Both that case and a null listing return null rather than
        // an empty list.
        return files != null ? Arrays.asList(files) : null;
    }

    public static boolean isJsonFile(String path) {
        // "a.json" is true, but "a.JSON" is false because the match is case-sensitive. Null and ""
        // are false.
        return !TextUtils.isEmpty(path) && path.endsWith(".json");
    }

    public static String getMottoDirectory() {
        // Uses the public external "mottoes" folder when an SD card is mounted, otherwise
        // "mottoes" under the activity's files directory.
        return DeviceUtils.isSdCardMounted() ? getExternalMottoDir()
                : getInternalMottoDir();
    }

    public static String getExternalMottoDir() {
        return Environment.getExternalStoragePublicDirectory("mottoes").getAbsolutePath();
    }

    public static String getInternalMottoDir() {
        return AppContext.getActivity().getFilesDir().getAbsolutePath()
                + "/mottoes";
    }

    public MottoBook loadSettings(String bookPath) {
        // A path with no saved entry passes "" to MottoBook.fromJson.
        String json = prefs.getString(bookPath, "");
        return MottoBook.fromJson(json);
    }

    public void saveSettings(MottoBook mottoBook) {
        SharedPreferences.Editor editor = prefs.edit();
        // Saving again under the same path replaces the earlier entry.
        editor.putString(mottoBook.getPath(), mottoBook.toJson());
        PrefsUtils.commitEditor(editor);
    }
}
