/*
 * Drives the locker's main screen under Robolectric against a small seeded motto database. seed()
 * imports two books before each test. start() writes the show-count and category preferences,
 * builds and settles LockerMainActivity, then collects its main fragment and pager. tearDown()
 * destroys whatever controller is still held, so tests that destroy the activity themselves null
 * the field to avoid a second destroy. The tests cover three behaviours: unread mottoes followed
 * by a promo page, read marking and category position while paging, and sharing a screen image.
 */
package com.brilaro.android.mottolocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brilaro.android.mottolocker.category.CategoryItem;
import com.brilaro.android.mottolocker.category.CategoryManager;
import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.database.DBMottoItem;
import com.brilaro.android.mottolocker.pages.ThemeSettings;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Book 1 holds items 11, 12 and 13, and only item 12 carries its own author. The expected
     * texts are therefore "c11 — Au", using the book author, and "c12 — X". org.json accepts the
     * unquoted keys and single quotes used here.
     */
    private static final String BOOK = "{id:1,title:'A',author:'Au',mottoes:[{id:11,content:'c11'},"
            + "{id:12,content:'c12',author:'X'},{id:13,content:'c13'}]}";
    private final ThemeSettings prefs = ThemeSettings.getInstance();
    private ActivityController<LockerMainActivity> controller;
    private LockerMainActivity activity;
    private NavigationMainFragment main;
    private ViewPager pager;

    @Before
    public void seed() throws Exception {
        // Both books exist in every test: items 11–13 in book 1 and item 21 in book 2, four
        // mottoes in all. The first test's final counts of one read and three unread rely on this
        // total.
        DBCategory.importFromJson(new JSONObject(BOOK));
        DBCategory.importFromJson(new JSONObject("{id:2,title:'B',mottoes:[{id:21,content:'c21'}]}"));
    }

    /**
     * Both preferences are written before the activity is built, so the screen reads them during
     * setup.
     */
    private void start(int showCount, int categoryId) {
        prefs.setInt("motto_show_count", showCount);
        prefs.setInt("motto_current_category_id", categoryId);
        controller = Robolectric.buildActivity(LockerMainActivity.class).setup();
        // Waits for background loading to finish before the fragment, its adapter and the pager
        // are looked up.
        TestSupport.settle();
        activity = controller.get();
        main = (NavigationMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        pager = activity.findViewById(R.id.main_pager);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MottoItemPage page(int i) {
        return (MottoItemPage) main.adapter.getPage(i);
    }

    /**
     * Advances the main looper 50 times by 20 ms, one second in total, and calls computeScroll at
     * each step so the drawer's scroller reaches its end position.
     */
    private static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void showsUnreadMottoesThenPromoWhoseTryAgainClosesDrawer() throws Exception {
        // With 13 and 21 marked read, only 11 and 12 are unread. A show count of 3 therefore
        // yields those two pages plus the promo page, so the adapter count is 3 and page 2 is the
        // promo page.
        DBMottoItem.executeQuery("UPDATE DB_MOTTO_ITEM SET IS_READ = 1 WHERE ITEM_ID IN (13, 21)");
        start(3, -1);
        assertEquals(3, main.adapter.getCount());
        assertTrue(main.adapter.getPage(2) instanceof PromoPage);
        assertEquals(new HashSet<>(Arrays.asList("c11", "c12")),
                new HashSet<>(Arrays.asList(page(0).item.getContent(), page(1).item.getContent())));
        HashSet<String> shown = new HashSet<>();
        // Reads the rendered pager children rather than the adapter, checking what the layout
        // actually shows. The pieces are joined with a space, so "c11" plus "— Au" gives "c11 —
        // Au".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            shown.add(((TextView) view.findViewById(R.id.motto_textview)).getText() + " "
                    + ((TextView) view.findViewById(R.id.motto_author)).getText());
        }
        assertEquals(new HashSet<>(Arrays.asList("c11 — Au", "c12 — X")), shown);
        String date = ((TextView) activity.findViewById(R.id.date_text)).getText().toString();
        // The pattern accepts text such as "3/14 Mon  9:05": day and month digits, one word, then
        // an hour padded with a space.
        assertTrue(date, date.matches("\\d{1,2}/\\d{1,2} \\S+ [ \\d]\\d:\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.navigationDate).getVisibility());

        View wheel = activity.findViewById(R.id.wheel_indicator);
        // Clears the flag first, so the assertion proves that the page change itself redrew the
        // wheel indicator.
        shadowOf(wheel).clearWasInvalidated();
        pager.setCurrentItem(2, false);
        assertTrue(shadowOf(wheel).wasInvalidated());

        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The drawer must be fully open before the promo page's try-again button is clicked, which
        // is expected to slide it shut again.
        drawer.openDrawer(Gravity.START);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        pager.findViewById(R.id.promo_try_again).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        // The promo page was shown: destroying rewinds all mottoes, then saves the shown one read.
        String read = "IS_READ = 1 AND ITEM_ID = " + page(0).item.item.itemId;
        // Destroying here triggers the save; nulling the controller keeps tearDown from destroying
        // it a second time.
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(1, DBMottoItem.count(DBMottoItem.class, read, null));
        // Four mottoes minus the one saved as read leaves three unread, including 13 and 21, which
        // this test had set read.
        assertEquals(3, DBMottoItem.count(DBMottoItem.class, "IS_READ = 0", null));
    }

    @Test
    public void shownPagesMarkReadMoveCategoryAndAreSavedOnDestroy() throws Exception {
        // Shows two mottoes from category 1. The first page is marked read as soon as it is
        // displayed, moving the category position to 1, and the drawer has no pending counts yet.
        start(2, 1);
        CategoryItem category = (CategoryItem) CategoryManager.getInstance().getNode(1);
        assertTrue(page(0).item.item.isRead);
        assertFalse(page(1).item.item.isRead);
        assertEquals(1, category.getPosition());
        NavigationDrawerFragment drawer = main.drawerFragment;
        assertEquals(0, drawer.pendingCounts.size());

        // Paging to the second motto marks it read and moves the position to 2. The database still
        // counts 0 read until destroy writes both, with CAT_ID 1.
        pager.setCurrentItem(1);
        assertTrue(page(1).item.item.isRead);
        assertEquals(2, category.getPosition());
        assertEquals(0, DBMottoItem.count(DBMottoItem.class, "IS_READ = 1", null));
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(2, DBMottoItem.count(DBMottoItem.class, "IS_READ = 1 AND CAT_ID = 1", null));
    }

    @Test
    public void shareSavesScreenImageAndOpensChooser() throws Exception {
        start(1, -1);
        // The Pictures directory is created first so the share action can write its image there.
        // The chooser must wrap an ACTION_SEND whose stream is a non-empty motto_share.jpg in that
        // directory.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        activity.findViewById(R.id.navigationShare).performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(image.getPath());
        assertEquals(new File(pictures, "motto_share.jpg"), file);
        assertTrue(file.length() > 0);
        // The share button must be visible again once sharing has been handled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigationShare).getVisibility());
    }
}
