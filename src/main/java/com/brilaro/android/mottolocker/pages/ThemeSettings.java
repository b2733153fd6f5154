/*
 * Process-wide settings store backed by the private SharedPreferences file user_settings, with
 * typed getters and setters and per-key int defaults. init must be called before any get or set,
 * since it creates both the preferences handle and the defaults. Booleans are stored as the ints 1
 * or 0, and each setter posts a PreferenceChangeEvent on AppBus only when the value actually
 * changes. The theme color also drives a cached tinting filter that the pages share.
 */
package com.brilaro.android.mottolocker.pages;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;

import com.brilaro.android.mottolocker.AppBus;
import com.brilaro.android.mottolocker.PreferenceChangeEvent;
import com.brilaro.android.mottolocker.database.DBMottoItem;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.PrefsUtils;

public class ThemeSettings {
	private static ThemeSettings instance = new ThemeSettings();
	private PorterDuffColorFilter colorFilter;

	public static ThemeSettings getInstance() {
		return instance;
	}

	private static PorterDuffColorFilter createColorFilter(int color) {
		// SRC_ATOP paints the color over the drawable's existing pixels while keeping their
		// transparency, so icons take the theme color but keep their shape.
		return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public void setThemeColor(int color) {
		// The cached filter is rebuilt only when the color changes, which keeps it matching the
		// stored color.
		if (getThemeColor() != color) {
			colorFilter = createColorFilter(color);
			setInt(ThemeSettings.MOTTO_THEME_COLOR, color);
		}
	}

	private SharedPreferences prefs;
	private Bundle defaults;

	public void init(Context context) {
		prefs = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
		defaults = new Bundle();
		defaults.putInt(VERSION_CODE, 0);
		defaults.putInt(ThemeSettings.MOTTO_SHOW_COUNT, 1);
		defaults.putInt(MOTTO_BACKGROUND_ID, 0);
		defaults.putInt(MOTTO_PUSHED_LIST_DOWNLOADED, 0);
		defaults.putInt(REMOTE_MOTTO_UPDATE_TIME, 0);
		defaults.putInt(MOTTO_UPDATE_CHECK_TIME, 0);
		// Screen-on is a boolean stored as an int, so the default of 1 makes it true.
		defaults.putInt(MOTTO_SCREEN_ON, 1);
		defaults.putInt(FIRST_TIME_HIDDEN_BACKGROUND, 0);
		defaults.putInt(CHECK_UPDATE_INTERVAL, 0);
		defaults.putInt("motto_current_category_id", -1);
		defaults.putInt(MOTTO_MAX_ID, DBMottoItem.PRESET_DATABASE_MOTTO_MAX_ID);
	}

	public void setInt(String key, int value) {
		// The old value is read before writing so the change event fires only for real changes.
		// Writing 5 over 5 still commits but posts nothing.
		int oldValue = getInt(key);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		PrefsUtils.commitEditor(editor);
		if (value != oldValue) {
			AppBus.post(new PreferenceChangeEvent(key));
		}
	}

	public void setString(String key, String value) {
		String oldValue = getString(key);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		PrefsUtils.commitEditor(editor);
		// Null-aware comparison: null replacing text, or text that differs from the old value,
		// counts as a change.
		if ((value == null && oldValue != null)
				|| (value != null && !value.equals(oldValue))) {
			AppBus.post(new PreferenceChangeEvent(key));
		}
	}

	public void setBoolean(String key, boolean value) {
		setInt(key, value ? 1 : 0);
	}

	public boolean getBoolean(String key) {
		return getInt(key) != 0;
	}

	private static final String VERSION_CODE = "version_code";
	private static final String MOTTO_THEME_COLOR = "motto_theme_color";
	public static final String MOTTO_SHOW_COUNT = "motto_show_count";
	public static final String MOTTO_BACKGROUND_ID = "motto_background_id";
	private static final String MOTTO_PUSHED_LIST_DOWNLOADED = "motto_pushed_list_downloaded";
	private static final String REMOTE_MOTTO_UPDATE_TIME = "remote_motto_update_time";
	private static final String MOTTO_UPDATE_CHECK_TIME = "motto_update_check_time";
	public static final String MOTTO_SCREEN_ON = "motto_screen_on";
	private static final String FIRST_TIME_HIDDEN_BACKGROUND = "first_time_hidden_background";
	private static final String CHECK_UPDATE_INTERVAL = "check_update_interval";

	private static final String MOTTO_MAX_ID = "motto_max_id";

	public int getVersionCode() {
		return getInt(VERSION_CODE);
	}

	public int getInt(String key) {
		// Keys without a registered default, such as the theme color, read as 0 when unset.
		int defaultValue = defaults.getInt(key, 0);
		return prefs.getInt(key, defaultValue);
	}

	// falls back to the registered default, or an empty string
	public String getString(String key) {
		String defaultValue = defaults.getString(key);
		if (defaultValue == null) {
			defaultValue = "";
		}
		return prefs.getString(key, defaultValue);
	}

	public boolean isFirstRun() {
		return getVersionCode() == 0;
	}

	public void saveVersionCode() {
		setInt(VERSION_CODE, AppContext.getVersionCode());
	}

	static final String MOTTO_STORAGE_PATH = "motto_storage_path";
	public static final String MOTTO_SELECTED_FILES = "motto_selected_files";


	public int getThemeColor() {
		return getInt(MOTTO_THEME_COLOR);
	}

	public ColorFilter getColorFilter() {
		// Built lazily from the stored color on first use; later color changes go through
		// setThemeColor.
		if (colorFilter == null) {
			colorFilter = ThemeSettings.createColorFilter(getThemeColor());
		}
		return colorFilter;
	}
}
