/*
 * Opens MainSettingsDialog from the main screen and checks each of its three pages: display (theme
 * colour and show count), books (selection of book files) and settings (screen-on toggle, feedback
 * and website). open() builds LockerMainActivity, taps the given view and fetches the dialog by
 * its "dialog" tag. The tapped view decides the starting page: the wheel indicator gives 0, the up
 * arrow 1 and the date text 2. tap() settles after each click so posted updates land before
 * assertions.
 */
package com.brilaro.android.mottolocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.JsonUtils;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {
    /**
     * Gives each test a fresh directory for its book files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ThemeSettings prefs = ThemeSettings.getInstance();
    private ActivityController<LockerMainActivity> controller;
    private LockerMainActivity activity;
    private MainSettingsDialog dialog;

    /** Starts the main screen and taps the view that opens the settings dialog. */
    private View open(int tapId) {
        controller = Robolectric.buildActivity(LockerMainActivity.class).setup();
        TestSupport.settle();
        activity = controller.get();
        activity.findViewById(tapId).performClick();
        TestSupport.settle();
        dialog = (MainSettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog.getView();
    }

    @After
    public void tearDown() {
        // Every test here calls open(), so the controller is always set by the time this runs.
        controller.pause().stop().destroy();
    }

    private void tap(View view, int id) {
        view.findViewById(id).performClick();
        TestSupport.settle();
    }

    @Test
    public void displayPageChangesBackgroundAndSavesShowCountOnDismiss() {
        View view = open(R.id.wheel_indicator);
        assertEquals(0, dialog.pager.getCurrentItem());
        // The blue swatch stores background id 1 and colour 0xFF1E88E5, and the main screen's top
        // image switches to the blue theme drawable.
        tap(view, R.id.motto_color_blue);
        assertEquals(1, prefs.getInt("motto_background_id"));
        assertEquals(0xFF1E88E5, prefs.getThemeColor());
        ImageView top = activity.findViewById(R.id.top_image);
        assertEquals(R.drawable.bg_theme_blue, shadowOf(top.getDrawable()).getCreatedFromResId());

        ((SeekBar) dialog.pager.findViewById(R.id.motto_repeat_seek_bar)).setProgress(4);
        assertEquals(1, prefs.getInt("motto_show_count"));
        dialog.dismiss();
        TestSupport.settle();
        assertEquals(5, prefs.getInt("motto_show_count"));
    }

    @Test
    public void booksPageTogglesBooksKeepingOneSelected() throws Exception {
        // Two book files are created in the storage folder, and only a is preselected.
        String a = book("a.json", "A"), b = book("b.json", "B");
        prefs.setString("motto_storage_path", folder.getRoot().getAbsolutePath());
        prefs.setString("motto_selected_files", "[\"" + a + "\"]");
        open(R.id.up_arrow);
        assertEquals(1, dialog.pager.getCurrentItem());
        ListView list = dialog.pager.findViewById(R.id.motto_book_list);
        assertEquals(2, list.getAdapter().getCount());
        // Deselecting a, the only selected book, is refused with a toast. Selecting b and then
        // deselecting a is allowed, so b alone is saved on dismissal.
        toggle(list, 0);
        assertEquals("Keep at least one book selected", ShadowToast.getTextOfLatestToast());
        toggle(list, 1);
        toggle(list, 0);
        dialog.dismiss();
        TestSupport.settle();
        assertArrayEquals(new String[]{b}, JsonUtils.parseJsonArray(prefs.getString("motto_selected_files")));
    }

    /**
     * Writes a minimal book with one motto and returns its absolute path, the form in which
     * selections are stored.
     */
    private String book(String name, String title) throws Exception {
        File file = folder.newFile(name);
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"title\":\"" + title + "\",\"author\":\"Au\",\"mottoes\":[{\"content\":\"c\",\"author\":\"x\"}]}");
        }
        return file.getAbsolutePath();
    }

    private static void toggle(ListView list, int position) {
        // Builds the row from the adapter and passes it to performItemClick, so the list's item
        // click listener handles the toggle.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
    }

    @Test
    public void settingsPageTogglesScreenOnAndOpensFeedbackAndWebsite() {
        View view = open(R.id.date_text);
        assertEquals(2, dialog.pager.getCurrentItem());
        // Tapping the screen-on row stores false and clears the selected state of its box.
        tap(view, R.id.motto_screen_on_item);
        assertFalse(prefs.getBoolean("motto_screen_on"));
        assertFalse(view.findViewById(R.id.motto_screen_on_box).isSelected());
        // The counter is read before and after the tap, so opens earlier in the same run do not
        // matter.
        int opened = com.umeng.fb.m.openCount;
        tap(view, R.id.about_feedback_button);
        assertEquals(opened + 1, com.umeng.fb.m.openCount);
        tap(view, R.id.about_website_link);
        Intent web = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com", web.getDataString());
    }

    @Test
    public void tabsSwitchPagesAndThemeChangeRebuildsPagerOnSamePage() {
        View view = open(R.id.wheel_indicator);
        ViewGroup tabs = view.findViewById(R.id.tabs_layout);
        assertEquals(3, tabs.getChildCount());
        // Clicking the third tab moves the pager to page 2 and moves the selection from the first
        // tab to that tab.
        tabs.getChildAt(2).performClick();
        assertEquals(2, dialog.pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        Object adapter = dialog.pager.getAdapter();
        // A theme colour change is expected to install a new adapter while keeping page 2, three
        // tabs and the selected tab.
        prefs.setThemeColor(0xFF123456);
        assertNotSame(adapter, dialog.pager.getAdapter());
        assertEquals(2, dialog.pager.getCurrentItem());
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(2).isSelected());
    }
}
