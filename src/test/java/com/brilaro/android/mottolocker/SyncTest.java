/*
 * Checks the update sync: PushCheckManager chooses between a full check, resuming queued books or
 * asking for the book list, BookListCallback handles the book list reply, and ServerCallback
 * validates responses. Some tests issue real requests and poll with TestSupport.waitUntil until
 * the expected settings appear. The Manager subclass records book ids and failures instead of
 * fetching, so the branch tests can assert what would be fetched. All stages share state through
 * ThemeSettings, mainly the last check time, the check interval, the queued book list in
 * "fetched_motto_book_list", the remote update time and the max id.
 */
package com.brilaro.android.mottolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.database.DBMottoItem;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.server.ServerCallback;
import com.brilaro.android.mottolocker.server.ServerClient;
import com.brilaro.android.mottolocker.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final ThemeSettings settings = ThemeSettings.getInstance();

    /** Records the book fetches and failures instead of sending them. */
    static class Manager extends PushCheckManager {
        /**
         * Ids passed to fetchBooks, in call order.
         */
        final List<String> fetched = new ArrayList<>();
        /**
         * Times onFetchFailed was called.
         */
        int failures;

        Manager() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        void fetchBooks(String[] ids) {
            fetched.addAll(Arrays.asList(ids));
        }

        @Override
        protected void onFetchFailed() {
            failures++;
        }
    }

    /**
     * Records each status code and each delivered content object.
     */
    static class Callback extends ServerCallback {
        final List<Integer> statuses = new ArrayList<>();
        final List<JSONObject> contents = new ArrayList<>();

        @Override
        public void onStatus(int status) {
            statuses.add(status);
        }

        @Override
        public void onContent(JSONObject json) {
            // A content object with a "boom" key makes onContent throw, which lets the test check
            // that handleResponse reports the exception as status -2.
            if (json.has("boom")) {
                throw new IllegalStateException("boom");
            }
            contents.add(json);
        }
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    private int now() {
        // Seconds since the epoch, as an int, the unit in which check times are stored in the
        // settings.
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Test
    public void fullCheckImportsBooksAndStoresVersionAndAd() {
        // Runs a full check with the real manager. The wait ends once the queue is "[]" and both
        // the version URL and the advert target are saved, which means every stage has stored its
        // result.
        new PushCheckManager(RuntimeEnvironment.getApplication()).checkForUpdates();
        TestSupport.waitUntil(() -> settings.getString("fetched_motto_book_list").equals("[]")
                && !settings.getString("motto_version_url").isEmpty()
                && !settings.getString("motto_advertise_image_target").isEmpty(), 10000);

        assertEquals(4, DBCategory.count(DBCategory.class));
        assertEquals(15, DBMottoItem.count(DBMottoItem.class));
        assertEquals("Every morning is a fresh start.",
                DBMottoItem.findById(DBMottoItem.class, 9003L).content);
        assertEquals(202, DBMottoItem.findById(DBMottoItem.class, 9204L).catId);
        List<String> images = Arrays.asList(
                JsonUtils.parseJsonArray(settings.getString("pending_images")));
        assertTrue(images.contains("http://api.imagehost.example/images/sunrise.png"));
        assertTrue(images.contains("http://api.imagehost.example/images/classics.png"));
        // The max id equals the highest imported item id, 9204.
        assertEquals(9204, settings.getInt("motto_max_id"));
        assertEquals(3600, settings.getInt("check_update_interval"));
        assertEquals("http://api.imagehost.example/downloads/motto-locker-1.1.apk",
                settings.getString("motto_version_url"));
        assertEquals("http://api.imagehost.example/images/ad.png",
                settings.getString("motto_advertise_image_uri"));
        assertEquals("https://www.example.com/", settings.getString("motto_advertise_image_target"));
    }

    @Test
    public void queuedBooksResumeWithinIntervalAndFailedOnesStayQueued() {
        // The last check was just now with a 3600 s interval, so the check resumes the queue
        // instead of running a full check. Book 101 is imported and removed, while 404 fails and
        // stays queued.
        settings.setInt("motto_update_check_time", now());
        settings.setInt("check_update_interval", 3600);
        settings.setString("fetched_motto_book_list", "[\"404\",\"101\"]");
        PushCheckManager manager = new PushCheckManager(RuntimeEnvironment.getApplication());
        manager.checkForUpdates();
        TestSupport.waitUntil(() -> settings.getString("fetched_motto_book_list").equals("[\"404\"]"), 10000);

        assertEquals(6, DBMottoItem.count(DBMottoItem.class));
        assertEquals(8879, settings.getInt("motto_max_id"));
        // Cancels this manager's outstanding requests before the test ends.
        manager.cancelRequests();
    }

    @Test
    public void checkChoosesFullCheckQueuedBooksOrTheList() {
        Manager queued = new Manager();
        settings.setInt("motto_update_check_time", now());
        settings.setInt("check_update_interval", 3600);
        settings.setString("fetched_motto_book_list", "[\"7\"]");
        // Still within the interval with "7" queued, the id is fetched synchronously, before
        // checkForUpdates returns.
        queued.checkForUpdates();
        assertEquals(Arrays.asList("7"), queued.fetched);

        // no queued list: the book list is asked for again, and its books fetched
        Manager list = new Manager();
        settings.setString("fetched_motto_book_list", "");
        list.checkForUpdates();
        // With an empty queue, the book list is requested asynchronously, so nothing is fetched
        // yet. The reply later yields 101 and 200, and no full check runs, so the version URL
        // stays empty.
        assertTrue(list.fetched.isEmpty());
        TestSupport.waitUntil(() -> !list.fetched.isEmpty(), 10000);
        assertEquals(Arrays.asList("101", "200"), list.fetched);
        assertEquals("", settings.getString("motto_version_url"));

        // interval passed: a full check, whatever is queued
        Manager full = new Manager();
        // The last check was 3601 s ago, past the 3600 s interval, so a full check runs and the
        // queued "7" is not fetched.
        settings.setInt("motto_update_check_time", now() - 3601);
        settings.setString("fetched_motto_book_list", "[\"7\"]");
        full.checkForUpdates();
        assertTrue(full.fetched.isEmpty());
        TestSupport.waitUntil(() -> !settings.getString("motto_version_url").isEmpty(), 10000);
        full.cancelRequests();
    }

    @Test
    public void bookListReplyBranches() throws Exception {
        // nothing newer than the max id sent: nothing fetched, but the timing is saved
        Manager m = new Manager();
        // The reply's maxId 9000 equals the id sent, so nothing is fetched. The interval 600 and
        // the check time are saved, while the remote time stays 50 and the max id stays 8879.
        settings.setInt("remote_motto_update_time", 50);
        new BookListCallback(m, 9000).onContent(json("{files:['1'],uptime:100,interval:600,maxId:9000}"));
        assertTrue(m.fetched.isEmpty());
        assertEquals(600, settings.getInt("check_update_interval"));
        assertTrue(now() - settings.getInt("motto_update_check_time") <= 1);
        assertEquals(50, settings.getInt("remote_motto_update_time"));
        assertEquals(8879, settings.getInt("motto_max_id"));

        // newer uptime: the list replaces the queued one and is fetched
        settings.setString("fetched_motto_book_list", "[\"5\"]");
        // Uptime 100 is newer than the stored 50, so ["1","2"] replaces the queued "5" and is
        // fetched. The remote time becomes 100 and the max id 9100, and the missing interval falls
        // back to 86400.
        new BookListCallback(m, 9000).onContent(json("{files:['1','2'],uptime:100,maxId:9100}"));
        assertEquals(Arrays.asList("1", "2"), m.fetched);
        assertEquals("[\"1\",\"2\"]", settings.getString("fetched_motto_book_list"));
        assertEquals(100, settings.getInt("remote_motto_update_time"));
        assertEquals(9100, settings.getInt("motto_max_id"));
        assertEquals(86400, settings.getInt("check_update_interval"));

        // same uptime: the queued books are fetched instead
        m.fetched.clear();
        settings.setString("fetched_motto_book_list", "[\"2\"]");
        // The uptime equals the stored 100, so the queued "2" is fetched instead of "3" and the
        // max id stays 9100.
        new BookListCallback(m, 9100).onContent(json("{files:['3'],uptime:100,maxId:9200}"));
        assertEquals(Arrays.asList("2"), m.fetched);
        assertEquals(9100, settings.getInt("motto_max_id"));

        // same uptime and nothing queued: the remote time is reset
        m.fetched.clear();
        settings.setString("fetched_motto_book_list", "");
        // Same uptime and an empty queue: the remote time is reset to 0 and onFetchFailed is
        // counted once.
        new BookListCallback(m, 9100).onContent(json("{files:['3'],uptime:100,maxId:9200}"));
        assertTrue(m.fetched.isEmpty());
        assertEquals(0, settings.getInt("remote_motto_update_time"));
        assertEquals(1, m.failures);

        // a newer max id without files is an error
        new BookListCallback(m, 9100).onContent(json("{uptime:200,maxId:9200}"));
        assertEquals(2, m.failures);
        assertTrue(m.fetched.isEmpty());
    }

    @Test
    public void serverCallbackReportsErrors() throws Exception {
        Callback cb = new Callback();
        // err 0 with an object content is delivered to onContent and reports no status.
        cb.handleResponse(json("{err:0,content:{a:1}}"));
        assertEquals(1, cb.contents.size());
        assertTrue(cb.statuses.isEmpty());

        // The five bad responses here are a non-zero err, a missing content, a null content, a
        // missing err and a throwing onContent. Each reports -2, and the content count stays at 1.
        cb.handleResponse(json("{err:3,content:{a:1}}"));
        cb.handleResponse(json("{err:0}"));
        cb.handleResponse(json("{err:0,content:null}"));
        cb.handleResponse(json("{content:{a:1}}"));
        cb.handleResponse(json("{err:0,content:{boom:1}}"));
        assertEquals(Arrays.asList(-2, -2, -2, -2, -2), cb.statuses);
        assertEquals(1, cb.contents.size());

        // the server answers 404 for an unknown book: a network error
        Callback missing = new Callback();
        new ServerClient(RuntimeEnvironment.getApplication())
                .request("https://api.quote-service.example/uploads/clientData/404.json", missing);
        // The reply arrives asynchronously, so the test polls until a status is recorded.
        TestSupport.waitUntil(() -> !missing.statuses.isEmpty(), 10000);
        assertEquals(Arrays.asList(-1), missing.statuses);
        assertTrue(missing.contents.isEmpty());
    }
}
