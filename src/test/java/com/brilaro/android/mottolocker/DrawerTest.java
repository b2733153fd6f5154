/*
 * Drives the navigation drawer of LockerMainActivity under Robolectric: start imports category
 * books as JSON before the activity is built, views are clicked by id, and each check reads
 * ThemeSettings, the drawer list, toasts or the intents the app started. TestSupport.settle runs
 * after each start and click so queued main-thread work has finished before anything is asserted.
 */
package com.brilaro.android.mottolocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaro.android.mottolocker.category.CategoryItem;
import com.brilaro.android.mottolocker.category.CategoryManager;
import com.brilaro.android.mottolocker.category.CategoryNode;
import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.database.DBMottoItem;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.gc.materialdesign.views.CheckBox;
import com.gc.materialdesign.views.Slider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private final ThemeSettings prefs = ThemeSettings.getInstance();
    private ActivityController<LockerMainActivity> controller;
    private LockerMainActivity activity;

    /**
     * Books are imported before buildActivity so the drawer sees them when it is created.
     */
    private void start(String... books) throws Exception {
        for (String book : books) {
            DBCategory.importFromJson(new JSONObject(book));
        }
        controller = Robolectric.buildActivity(LockerMainActivity.class).setup();
        TestSupport.settle();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Every test calls start, so controller is set by the time this runs.
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    /**
     * Pops the oldest activity intent recorded by the application shadow; null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a leaf category in the relaxed JSON that org.json accepts, e.g. leaf(2,
     * "{id:21,content:'b'}") gives {id:2,title:'L2',mottoes:[{id:21,content:'b'}]}.
     */
    private static String leaf(int id, String mottoes) {
        return "{id:" + id + ",title:'L" + id + "',mottoes:[" + mottoes + "]}";
    }

    @Test
    public void categoryTreeSortsOpensFoldersAndChoosesCategories() throws Exception {
        // Category 1 is imported first, with updatedTime 0 and every motto marked read, and is
        // expected to sort after category 2 and folder 5.
        DBCategory.importFromJson(new JSONObject(leaf(1, "{id:11,content:'a'}")));
        DBCategory old = DBCategory.findById(DBCategory.class, 1L);
        old.updatedTime = 0;
        old.save();
        DBMottoItem.executeQuery("UPDATE DB_MOTTO_ITEM SET IS_READ = 1 WHERE CAT_ID = 1");
        start(leaf(2, "{id:21,content:'b'}"),
                "{id:5,title:'F',children:[" + leaf(6, "{id:61,content:'c'}") + "]}");
        ListView list = activity.findViewById(R.id.navDrawerCategoryList);
        assertEquals(Arrays.asList(2, 5, 1), ids(list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigationVersionUpdateBadge).getVisibility());

        // Position 1 is folder 5; opening it lists only its child 6 and hides the
        // navigationCategory entry.
        list.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList(6), ids(list));
        assertEquals(View.GONE, activity.findViewById(R.id.navigationCategory).getVisibility());
        // Recent goes back to the top level and hides its own entry.
        click(R.id.navigationRecent);
        assertEquals(Arrays.asList(2, 5, 1), ids(list));
        assertEquals(View.GONE, activity.findViewById(R.id.navigationRecent).getVisibility());

        CategoryItem finished = (CategoryItem) CategoryManager.getInstance().getNode(1);
        // The test expects position 1 before the category is chosen and 0 after, with its read
        // flags cleared.
        assertEquals(1, finished.getPosition());
        // Position 2 is category 1, which becomes the lock-screen category.
        list.performItemClick(null, 2, 0);
        assertEquals(1, prefs.getInt("motto_current_category_id"));
        assertEquals(0, finished.getPosition());
        assertEquals(0, DBMottoItem.count(DBMottoItem.class, "IS_READ = 1 AND CAT_ID = 1", null));
        assertEquals("Category set for the lock screen", ShadowToast.getTextOfLatestToast());

        // Choosing category 2 leaves it unchecked, sets its updatedTime to -1, and the list then
        // puts it last.
        list.performItemClick(null, 0, 0);
        assertEquals(2, prefs.getInt("motto_current_category_id"));
        assertFalse(CategoryManager.getInstance().getNode(2).isChecked());
        assertEquals(-1, DBCategory.findById(DBCategory.class, 2L).updatedTime);
        assertEquals(Arrays.asList(5, 1, 2), ids(list));

        // The first click clears the choice to -1; a second one finds nothing to clear and only
        // shows a toast.
        click(R.id.navigationCategory);
        assertEquals(-1, prefs.getInt("motto_current_category_id"));
        assertEquals("Category set for the lock screen", ShadowToast.getTextOfLatestToast());
        click(R.id.navigationCategory);
        assertEquals("All categories are already shown", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the id of each node the adapter holds, in list order.
     */
    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((CategoryNode) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    @Test
    public void showCountDialogSliderStoresCount() throws Exception {
        start();
        click(R.id.navigationShowCount);
        ShowCountDialog dialog = (ShowCountDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        Slider slider = dialog.getView().findViewById(R.id.seekBar1);
        // A touch at the slider's right edge, x equal to its width, is expected to select 10.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth(), 10, 0));
        assertEquals(10, prefs.getInt("motto_show_count"));
        TextView text = activity.findViewById(R.id.navigationShowCountText);
        assertEquals("Show 10 mottoes", text.getText().toString());
    }

    @Test
    public void screenOnToggleFlipsSettingAndCheckbox() throws Exception {
        start();
        CheckBox box = activity.findViewById(R.id.navigationScreenOnCheckbox);
        // The screen-on setting is expected to start on.
        assertTrue(box.isCheck());
        click(R.id.navigationScreenOnContainer);
        assertFalse(prefs.getBoolean("motto_screen_on"));
        assertFalse(box.isCheck());
        click(R.id.navigationScreenOnContainer);
        assertTrue(prefs.getBoolean("motto_screen_on"));
        assertTrue(box.isCheck());
    }

    @Test
    public void linksOpenBrowserVersionUrlAndFeedback() throws Exception {
        start();
        click(R.id.drawer_menu_website);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com", web.getDataString());

        TextView version = activity.findViewById(R.id.drawer_menu_version);
        // Setting a version URL is expected to add a right-side drawable, index 2 in the left,
        // top, right, bottom order.
        prefs.setString("motto_version_url", "http://example.com/app.apk");
        assertNotNull(version.getCompoundDrawables()[2]);
        // A click opens the URL and clears it; a value that is not a URL starts nothing but is
        // cleared all the same.
        click(R.id.drawer_menu_version);
        assertEquals("http://example.com/app.apk", nextStarted().getDataString());
        assertEquals("", prefs.getString("motto_version_url"));
        assertNull(version.getCompoundDrawables()[2]);
        prefs.setString("motto_version_url", "no url");
        click(R.id.drawer_menu_version);
        assertNull(nextStarted());
        assertEquals("", prefs.getString("motto_version_url"));

        View badge = activity.findViewById(R.id.navigationVersionUpdateBadge);
        TextView feedback = activity.findViewById(R.id.drawer_menu_feedback_text);
        assertEquals(View.GONE, badge.getVisibility());
        // FeedbackReplyListener is called directly with one reply, which is expected to show the
        // badge and a left drawable on the feedback text.
        new FeedbackReplyListener(activity).a(Collections.singletonList("reply"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertNotNull(feedback.getCompoundDrawables()[0]);
        // The test expects the feedback click to raise openCount by one and to remove that left
        // drawable.
        int opened = com.umeng.fb.m.openCount;
        click(R.id.drawer_menu_feedback);
        assertEquals(opened + 1, com.umeng.fb.m.openCount);
        assertNull(feedback.getCompoundDrawables()[0]);
    }
}
