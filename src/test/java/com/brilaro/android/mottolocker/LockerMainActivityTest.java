/*
 * Exercises LockerMainActivity end to end under Robolectric on a fixed 360x640dp screen: start-up
 * state, motto pages and copying, swipe to unlock, download completions, events posted on AppBus,
 * the share sheet, and analytics. Tests seed a one-category book through
 * DBCategory.importFromJson, set ThemeSettings values, build the activity with start, and call
 * settle so queued main-thread work has run. tearDown destroys the activity unless a test already
 * did and clears g.EVENTS, which the analytics test reads.
 */
package com.brilaro.android.mottolocker;

import static android.os.Looper.getMainLooper;
import static com.brilaro.android.mottolocker.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.download.DownloadPair;
import com.brilaro.android.mottolocker.download.DownloadRecord;
import com.brilaro.android.mottolocker.download.DownloadTracker;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.share.ShareContent;
import com.brilaro.android.mottolocker.share.ShareFragment;
import com.brilaro.android.mottolocker.share.ShareHolder;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.util.ValueEventBuilder;
import com.umeng.a.g;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The size qualifier gives touch_container the 360 width that swipe asserts and picks its x
 * coordinates against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockerMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LockerMainActivity> controller;
    private LockerMainActivity activity;

    @After
    public void tearDown() {
        // controller is null if a test fails before start, and the analytics test destroys the
        // activity itself.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        g.EVENTS.clear();
    }

    private void start() {
        controller = Robolectric.buildActivity(LockerMainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Imports a book of one category (id 1) with these "content/author" mottoes. */
    private static void seed(String... mottoes) throws Exception {
        List<String> items = new ArrayList<>();
        for (String motto : mottoes) {
            String[] m = motto.split("/", -1);
            items.add(String.format("{id:%d,content:'%s'%s}", items.size() + 1, m[0],
                    m[1].isEmpty() ? "" : ",author:'" + m[1] + "'"));
        }
        DBCategory.importFromJson(new JSONObject("{id:1,title:'Book',mottoes:[" + String.join(",", items) + "]}"));
    }

    @Test
    public void applicationSetsUpAndActivityOpensWithDrawerAndMainFragment() throws Exception {
        // Application start-up runs before any activity is built, so the started service, the
        // context and the default show count of 1 are checked first.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScreenLockService.class.getName(), service.getComponent().getClassName());
        assertSame(app, AppContext.getContext());
        assertEquals(1, ThemeSettings.getInstance().getInt("motto_show_count"));
        seed("Sugar works/");

        start();
        assertSame(activity, AppContext.getActivity());
        assertTrue(activity.findViewById(R.id.drawerLayout) instanceof DrawerLayout);
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.navigationDrawer);
        NavigationMainFragment main = (NavigationMainFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        // The main fragment is expected to hold the same drawer fragment that the manager finds.
        assertSame(drawer, main.drawerFragment);
        assertNotNull(drawer.getView());
        // With show count 1 the adapter holds one page, showing the single seeded motto.
        assertEquals(1, main.adapter.getCount());
        assertEquals("Sugar works", ((TextView) activity.findViewById(R.id.motto_textview)).getText().toString());
    }

    private TextView mottoView(String content) {
        ViewPager pager = activity.findViewById(R.id.main_pager);
        // The pager keeps neighbouring pages as children too, so every child is searched for the
        // one showing this text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.motto_textview);
            if (content.equals(text.getText().toString())) {
                return text;
            }
        }
        throw new AssertionError("no page shows " + content);
    }

    @Test
    public void longPressCopiesMottoWithAuthorAndShowsToast() throws Exception {
        // A show count of 2 gives both seeded mottoes a page.
        ThemeSettings.getInstance().setInt("motto_show_count", 2);
        seed("Carpe diem/Horace", "Anonymous words/");
        start();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        mottoView("Carpe diem").performLongClick();
        String splitter = activity.getString(R.string.message_motto_author_splitter);
        // With an author, the copied text is the content, the splitter string, then the author;
        // without one, it is just the content.
        assertEquals("Carpe diem" + splitter + "Horace", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.message_copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        mottoView("Anonymous words").performLongClick();
        assertEquals("Anonymous words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Builds the activity in a window Robolectric marks visible, so that frames are drawn. */
    private void startDrawn() {
        // Set only around start so the window is created visible; finally clears it even if start
        // throws, keeping other tests unaffected.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        try {
            start();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
    }

    private void swipe(int fromX, int toX) {
        swipe(fromX, toX, MotionEvent.ACTION_UP);
    }

    /**
     * Sends DOWN at fromX, four MOVEs at quarter steps 10 ms apart, and the end event at 50 ms;
     * e.g. 300 to 100 moves through 250, 200, 150, 100. The main looper then runs 500 ms ahead so
     * any snap-back or finish has taken effect.
     */
    private void swipe(int fromX, int toX, int end) {
        View v = activity.findViewById(R.id.touch_container);
        assertEquals(360, v.getWidth());
        long t = SystemClock.uptimeMillis();
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, end, toX, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void leftSwipeOnLastPageUnlocks() throws Exception {
        seed("Only motto/");
        startDrawn();
        // A single motto means the first page is also the last, so a 200-pixel left swipe unlocks.
        swipe(300, 100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeDoesNotUnlockBeforeLastPageOrWhenShort() throws Exception {
        ThemeSettings.getInstance().setInt("motto_show_count", 2);
        seed("One/", "Two/");
        startDrawn();
        // Page 0 of two is not the last, so the same swipe leaves the activity running.
        swipe(300, 100);
        assertFalse(activity.isFinishing());

        ViewPager pager = activity.findViewById(R.id.main_pager);
        pager.setCurrentItem(1, false);
        settle();
        // A 50-pixel swipe is too short: nothing unlocks and the container scrolls back to 0.
        swipe(300, 250);
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.findViewById(R.id.touch_container).getScrollX());
        // Ending with ACTION_CANCEL instead of UP also leaves it locked and scrolled back.
        swipe(300, 100, MotionEvent.ACTION_CANCEL);
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.findViewById(R.id.touch_container).getScrollX());

        swipe(300, 100);
        assertTrue(activity.isFinishing());
    }

    /**
     * Receives each DownloadPair posted on AppBus through its public onPair, keeping them in
     * arrival order.
     */
    public static class PairRecorder {
        final List<DownloadPair> pairs = new ArrayList<>();

        public void onPair(DownloadPair pair) {
            pairs.add(pair);
        }
    }

    @Test
    public void completedDownloadOfTrackedIdSetsFlagAndPostsPair() throws Exception {
        start();
        DownloadManager dm = DownloadTracker.getInstance().getDownloadManager();
        // Three downloads are queued: ok is marked successful, failed is marked failed, and
        // untracked gets no record.
        long ok = dm.enqueue(new DownloadManager.Request(Uri.parse("http://host/ok.json")));
        long failed = dm.enqueue(new DownloadManager.Request(Uri.parse("http://host/failed.json")));
        long untracked = dm.enqueue(new DownloadManager.Request(Uri.parse("http://host/other.json")));
        shadowOf(shadowOf(dm).getRequest(ok)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(dm).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        // DownloadTracker has no way to add a record: its private map is filled by reflection.
        Field field = DownloadTracker.class.getDeclaredField("records");
        field.setAccessible(true);
        Map<Long, DownloadRecord> records = (Map<Long, DownloadRecord>) field.get(DownloadTracker.getInstance());
        DownloadRecord okRecord = record("/books/ok.json");
        records.put(ok, okRecord);
        records.put(failed, record("/books/failed.json"));
        // 9999 has a record but no download behind it.
        records.put(9999L, record("/books/unknown.json"));
        PairRecorder recorder = new PairRecorder();
        AppBus.register(recorder);
        try {
            // Of the four ids, only failed and ok have both a record and a download, and the test
            // expects a pair for just those two, in broadcast order.
            for (long id : new long[] {untracked, 9999L, failed, ok}) {
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                // Idling after each broadcast lets it be handled before the next is sent.
                shadowOf(getMainLooper()).idle();
            }
        } finally {
            AppBus.unregister(recorder);
            // DownloadTracker is shared through getInstance, so its records are emptied in finally
            // to keep them from reaching later tests.
            records.clear();
        }
        assertEquals(2, recorder.pairs.size());
        assertEquals(DownloadManager.STATUS_FAILED, recorder.pairs.get(0).status.status);
        assertSame(okRecord, recorder.pairs.get(1).record);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, recorder.pairs.get(1).status.status);
        SharedPreferences prefs = app.getSharedPreferences("download_settings", Context.MODE_PRIVATE);
        // Only the successful download stores its path as true in download_settings; the failed
        // one leaves no key.
        assertTrue(prefs.getBoolean("/books/ok.json", false));
        assertFalse(prefs.contains("/books/failed.json"));
    }

    private static DownloadRecord record(String path) {
        DownloadRecord record = new DownloadRecord();
        record.path = path;
        return record;
    }

    @Test
    public void fragmentMessageAndLockEventsReachTheActivity() {
        start();
        ShowCountDialog first = new ShowCountDialog();
        // A FragmentEvent shows its fragment under the tag "dialog"; settle lets the transaction
        // commit.
        AppBus.post(new FragmentEvent(first));
        settle();
        assertSame(first, activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        ShowCountDialog second = new ShowCountDialog();
        AppBus.post(new FragmentEvent(second));
        settle();
        // A second FragmentEvent replaces the first dialog, which is no longer added.
        assertSame(second, activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertFalse(first.isAdded());

        // A MessageEvent holding a URL opens it with ACTION_VIEW.
        AppBus.post(new MessageEvent("http://example.com/page"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://example.com/page"), view.getData());

        // A LockEvent finishes the activity.
        AppBus.post(new LockEvent());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a fake share target whose label is its class name; package and class let the started
     * intent be checked.
     */
    private static ResolveInfo target(String pkg, String cls) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = cls;
        return info;
    }

    private ShareFragment openShareSheet() {
        ShareHolder holder = new ShareHolder();
        holder.content = new ShareContent("Shared motto", "Book", null);
        // Posting a ShareHolder is expected to put a ShareFragment on top in R.id.holder.
        AppBus.post(holder);
        settle();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.holder);
        assertTrue(top instanceof ShareFragment);
        return (ShareFragment) top;
    }

    @Test
    public void shareSheetListsTargetsAndStartsTheChosenOne() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Two apps answer text/plain ACTION_SEND, so the grid is expected to list two targets, in
        // the order added.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, target("com.example.mail", "com.example.mail.Compose"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, target("com.android.mms", "com.android.mms.ui.Compose"));
        start();

        ShareFragment sheet = openShareSheet();
        GridView grid = sheet.getView().findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", mail.getComponent().getClassName());
        // The mail target gets the text as EXTRA_TEXT and no sms_body; the mms target at position
        // 1 gets it as sms_body.
        assertEquals("Shared motto", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(mail.hasExtra("sms_body"));
        settle();
        // Picking a target removes the sheet once pending work settles.
        assertFalse(sheet.isAdded());

        sheet = openShareSheet();
        ((GridView) sheet.getView().findViewById(R.id.grid_view)).performItemClick(null, 1, 0);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.mms.ui.Compose", sms.getComponent().getClassName());
        assertEquals("Shared motto", sms.getStringExtra("sms_body"));
        settle();
        assertFalse(sheet.isAdded());

        sheet = openShareSheet();
        // Tapping outside the grid also dismisses the sheet.
        sheet.getView().findViewById(R.id.share_outside).performClick();
        settle();
        assertFalse(sheet.isAdded());
    }

    @Test
    public void analyticsEventsArriveUntilTheActivityIsDestroyed() {
        start();
        // Events recorded during start-up are dropped so only the three posts below are counted.
        g.EVENTS.clear();
        // Each builder type posts one event: a plain name with null params, a name with params,
        // and a name with a value.
        AppBus.post(new EventBuilder(AnalyticsEvent.SHARE_OPERATION));
        AppBus.post(new EventBuilder(AnalyticsEvent.DRAWER_OPENED).addParam("k", "v"));
        AppBus.post(new ValueEventBuilder(AnalyticsEvent.VERSION_UPDATE, 7));
        assertEquals(3, g.EVENTS.size());
        assertEquals(AnalyticsEvent.SHARE_OPERATION.toString(), g.EVENTS.get(0).name);
        assertNull(g.EVENTS.get(0).params);
        assertEquals(Map.of("k", "v"), g.EVENTS.get(1).params);
        assertEquals(Integer.valueOf(7), g.EVENTS.get(2).value);

        // After destroy a post records nothing, so the activity's handling of these events ends
        // with it.
        controller.pause().stop().destroy();
        g.EVENTS.clear();
        AppBus.post(new EventBuilder(AnalyticsEvent.SHARE_OPERATION));
        assertEquals(0, g.EVENTS.size());
    }
}
