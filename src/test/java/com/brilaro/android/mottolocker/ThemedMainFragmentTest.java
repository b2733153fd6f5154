/*
 * Hosts ThemedMainFragment in a plain FragmentActivity. It checks background switching by setting
 * and by pull-down, the copying and selection of bundled asset books, and whether book positions
 * are kept or rewound on destroy. It also checks the choice of the next background index and the
 * reading of book windows with MottoesBook.readFromFilePos. host() registers the activity with
 * AppContext before anything reads the motto directory. start() adds the fragment and waits until
 * its adapter has pages, since they load asynchronously. tearDown() destroys any held controller
 * and clears AppContext.
 */
package com.brilaro.android.mottolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brilaro.android.mottolocker.pages.MottoBook;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.JsonUtils;
import com.brilaro.android.mottolocker.widgets.PullDownContainer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemedMainFragmentTest {
    /**
     * A path relative to the project directory, pointing at a bundled book of 8 mottoes titled
     * "Old Proverbs".
     */
    private static final String PROVERBS = "src/main/assets/mottoes/proverbs.json";
    /**
     * Indexed by background id, in the same order as the theme_colors array used in
     * assertBackground.
     */
    private static final int[] IMAGES = {R.drawable.bg_theme_black, R.drawable.bg_theme_blue,
            R.drawable.bg_theme_purple, R.drawable.bg_theme_brown};
    private final ThemeSettings settings = ThemeSettings.getInstance();
    private ActivityController<FragmentActivity> controller;
    private ThemedMainFragment fragment;

    private void host() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // as LockerMainActivity does: the motto folder lies under the activity's files
        AppContext.setActivity(controller.get());
    }

    private void start() {
        // Reuses an activity that the test already hosted, so settings saved against its motto
        // directory still apply.
        if (controller == null) {
            host();
        }
        fragment = new ThemedMainFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
        TestSupport.waitUntil(() -> fragment.adapter.getCount() > 0, 10000);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppContext.setActivity(null);
    }

    private int image(int id) {
        // getCreatedFromResId tells which drawable resource the image was loaded from.
        return shadowOf(((ImageView) fragment.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertBackground(int index) {
        assertEquals(IMAGES[index], image(R.id.top_image));
        assertEquals(fragment.getResources().getIntArray(R.array.theme_colors)[index],
                settings.getInt("motto_theme_color"));
    }

    private List<String> shownMottoes() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            shown.add(((MottoItemPage) fragment.adapter.getPage(i)).item.getContent());
        }
        return shown;
    }

    /** A long pull down, ended by the given action. */
    private PullDownContainer pullAndRelease(int end) {
        // Touch down at y 0, move to y 400, then end with the given action at y 400. The container
        // is returned so the caller can finish or interrupt the release animation.
        PullDownContainer c = (PullDownContainer) fragment.getView().findViewById(R.id.pulldown_layout);
        c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
        c.onTouchEvent(MotionEvent.obtain(0, 0, end, 0, 400, 0));
        return c;
    }

    /** A long pull down, ended by the given action, and its release animation run to the end. */
    private void pull(int end) {
        PullDownContainer c = pullAndRelease(end);
        // Idles one second, then calls computeScroll so the scroller reaches its end, then settles
        // the follow-up work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.computeScroll();
        TestSupport.settle();
    }

    @Test
    public void backgroundFollowsSettingAndPullDown() {
        start();
        assertBackground(0);
        // The bottom image shows the next background, nextBackgroundIndex(0) = 3. After id 1 it
        // shows 2, and after id 2 it shows 3, matching the later assertions.
        assertEquals(IMAGES[3], image(R.id.bottom_image));

        settings.setInt("motto_background_id", 1);
        TestSupport.settle();
        assertBackground(1);
        assertEquals(IMAGES[2], image(R.id.bottom_image));

        // A cancelled pull leaves id 1, while a released pull advances it to 2.
        pull(MotionEvent.ACTION_CANCEL);
        assertEquals(1, settings.getInt("motto_background_id"));
        pull(MotionEvent.ACTION_UP);
        assertEquals(2, settings.getInt("motto_background_id"));
        assertBackground(2);
        assertEquals(IMAGES[3], image(R.id.bottom_image));

        // a touch during the release animation still lets the completed pull count
        pullAndRelease(MotionEvent.ACTION_UP).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.settle();
        // The pull ends with id 2 and is still counted, advancing it to 3.
        assertEquals(3, settings.getInt("motto_background_id"));
    }

    @Test
    public void assetBooksAreCopiedSelectedAndReadFromTheirPositions() {
        host();
        String dir = MottoStorage.getMottoDirectory();
        String proverbs = dir + "/proverbs.json";
        String steps = dir + "/small_steps.json";
        // Proverbs is saved at position 6 of 8 and the show count is 3. Only items 6 and 7 remain
        // in that book ("Practice makes perfect." and "Better late than never."), so the third
        // motto comes from the start of small_steps.
        MottoBook saved = new MottoBook("Old Proverbs", 8);
        saved.setPath(proverbs);
        saved.setPosition(6);
        MottoStorage.getInstance().saveSettings(saved);
        settings.setInt("motto_show_count", 3);
        start();

        assertTrue(new File(proverbs).isFile() && new File(steps).isFile());
        List<String> selected = Arrays.asList(JsonUtils.parseJsonArray(settings.getString("motto_selected_files")));
        assertTrue(selected.containsAll(Arrays.asList(proverbs, steps)));
        assertEquals(dir, settings.getString("motto_storage_path"));
        assertEquals(Arrays.asList("Practice makes perfect.", "Better late than never.",
                "Do one small thing well today."), shownMottoes());

        // data reset without a book change: positions rewind when the fragment goes
        AppBus.post(new DataReadyEvent());
        controller.pause().stop().destroy();
        controller = null;
        // After a data reset, destroying the fragment rewinds the proverbs position to 0.
        assertEquals(0, MottoStorage.getInstance().loadSettings(proverbs).getPosition());
    }

    @Test
    public void positionsStayWhenBooksChanged() {
        start();
        String proverbs = MottoStorage.getMottoDirectory() + "/proverbs.json";
        MottoBook book = MottoStorage.getInstance().loadSettings(proverbs);
        book.setPosition(4);
        MottoStorage.getInstance().saveSettings(book);
        // This time the books-changed event follows the data reset, and the saved position 4
        // survives destroy.
        AppBus.post(new DataReadyEvent());
        AppBus.post(new com.brilaro.android.mottolocker.pages.MottoBooksChangedEvent());
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(4, MottoStorage.getInstance().loadSettings(proverbs).getPosition());
    }

    @Test
    public void nextBackgroundStartsFromTheMiddleThenWraps() {
        // A detached fragment with four entries: from 0 the next index is 3, from 1 it is 2, and
        // from 3 it wraps to 0. With "first_time_hidden_background" false, 1 gives 3.
        ThemedMainFragment f = new ThemedMainFragment();
        for (int i = 0; i < 4; i++) {
            f.entries.add(new ThemeEntry(i, i));
        }
        assertEquals(3, f.nextBackgroundIndex(0));
        assertEquals(2, f.nextBackgroundIndex(1));
        assertEquals(0, f.nextBackgroundIndex(3));
        settings.setBoolean("first_time_hidden_background", false);
        assertEquals(3, f.nextBackgroundIndex(1));
    }

    @Test
    public void bookWindowReadsPositionToLimit() throws Exception {
        // A count of -1 reads to the end, giving all 8 items.
        MottoesBook all = MottoesBook.readFromFilePos(PROVERBS, 0, -1);
        assertEquals(8, all.getItems().size());
        assertEquals(8, all.getCount());
        assertEquals("Old Proverbs", all.getTitle());

        assertEquals("Better late than never.", all.getItems().get(7).getContent());
        // Position 2 and count 3 return items 2 to 4, while getCount still reports the book's
        // total of 8.
        MottoesBook window = MottoesBook.readFromFilePos(PROVERBS, 2, 3);
        assertEquals(8, window.getCount());
        assertEquals(3, window.getItems().size());
        for (int i = 0; i < 3; i++) {
            assertEquals(all.getItems().get(2 + i).getContent(), window.getItems().get(i).getContent());
        }
        // A count of 0 returns no items but keeps the total of 8, and a missing file returns null.
        MottoesBook none = MottoesBook.readFromFilePos(PROVERBS, 0, 0);
        assertEquals(0, none.getItems().size());
        assertEquals(8, none.getCount());
        assertNull(MottoesBook.readFromFilePos("src/main/assets/mottoes/missing.json", 0, 1));

        // A motto without content stays in the list with null content, so the following item keeps
        // index 1.
        Path noContent = Files.createTempFile("book", ".json");
        Files.writeString(noContent, "{\"title\":\"T\",\"mottoes\":[{\"author\":\"A\"},{\"content\":\"c\"}]}");
        MottoesBook partial = MottoesBook.readFromFilePos(noContent.toString(), 0, -1);
        assertNull(partial.getItems().get(0).getContent());
        assertEquals("c", partial.getItems().get(1).getContent());
    }
}
