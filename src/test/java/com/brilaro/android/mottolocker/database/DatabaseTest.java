package com.brilaro.android.mottolocker.database;

import static org.junit.Assert.*;

import com.brilaro.android.mottolocker.category.CategoryFolder;
import com.brilaro.android.mottolocker.category.CategoryManager;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.JsonUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final ThemeSettings prefs = ThemeSettings.getInstance();
    private final CategoryManager manager = CategoryManager.getInstance();

    @After
    public void tearDown() {
        manager.reset();
    }

    private static void load(String json) throws Exception {
        DBCategory.importFromJson(new JSONObject(json));
    }

    /** Runs MottoLoadTask for the given count and category; returns the picked motto ids. */
    private DBMottoItem[] pick(int count, int categoryId) {
        prefs.setInt("motto_show_count", count);
        prefs.setInt("motto_current_category_id", categoryId);
        MottoLoadTask task = new MottoLoadTask();
        DBMottoItem[] items = task.doInBackground();
        task.onPostExecute(items);
        return items;
    }

    private static Set<Integer> ids(DBMottoItem[] items) {
        Set<Integer> ids = new HashSet<>();
        for (DBMottoItem item : items) {
            ids.add(item.itemId);
        }
        return ids;
    }

    @Test
    public void loadTaskPrefersCurrentCategoryTopsUpFromAllUnreadAndMovesCategory() throws Exception {
        load("{id:1,title:'A',mottoes:[{id:11,content:'a'}]}");
        load("{id:2,title:'B',mottoes:[{id:21,content:'b'},{id:22,content:'c'},{id:23,content:'d'}]}");
        load("{id:3,title:'C',mottoes:[{id:31,content:'e'}]}");
        DBMottoItem.executeQuery("UPDATE DB_MOTTO_ITEM SET IS_READ = 1 WHERE ITEM_ID IN (11, 23)");

        assertEquals(new HashSet<>(Arrays.asList(21, 22)), ids(pick(2, 2)));
        assertEquals(2, prefs.getInt("motto_current_category_id"));

        DBMottoItem[] topped = pick(5, 1);
        assertEquals(new HashSet<>(Arrays.asList(21, 22, 31)), ids(topped));
        assertEquals(3, topped.length);
        assertEquals(topped[2].catId, prefs.getInt("motto_current_category_id"));

        DBMottoItem[] any = pick(2, -1);
        assertEquals(2, any.length);
        assertFalse(ids(any).contains(11) || ids(any).contains(23));
        assertEquals(-1, prefs.getInt("motto_current_category_id"));

        // the top-up never draws the short category's own mottoes a second time
        DBMottoItem.executeQuery("UPDATE DB_MOTTO_ITEM SET IS_READ = 1 WHERE CAT_ID <> 3");
        DBMottoItem[] alone = pick(5, 3);
        assertEquals(1, alone.length);
        assertEquals(31, alone[0].itemId);

        DBMottoItem.executeQuery("UPDATE DB_MOTTO_ITEM SET IS_READ = 1");
        assertEquals(0, pick(2, 3).length);
        assertEquals(3, prefs.getInt("motto_current_category_id"));
    }

    @Test
    public void repositoryAttachesChildrenListedBeforeParentsAndDropsOrphans() throws Exception {
        load("{id:10,title:'F',children:[{id:7,title:'G',children:["
                + "{id:3,title:'L',mottoes:[{id:31,content:'a'},{id:32,content:'b'}]}]}]}");
        load("{id:4,parent:99,title:'O',mottoes:[{id:41,content:'c'}]}");
        assertEquals(4, new CategoryRepository().loadAll().size());
        CategoryFolder root = manager.getRoot();
        assertEquals(1, root.getChildCount());
        assertSame(manager.getNode(10), root.getChild(0));
        assertSame(manager.getNode(10), manager.getNode(7).getParent());
        assertSame(manager.getNode(7), manager.getNode(3).getParent());
        assertEquals(2, root.getCount());
        assertNull(manager.getNode(4));
    }

    @Test
    public void importSkipsBadEntriesAndQueuesImagesAndIcons() throws Exception {
        load("{id:9,title:'F',icon:'http://h/images/f.png',children:[{id:8},{id:5,title:'Empty'},"
                + "{id:1,title:'T',author:'Au',mottoes:[{id:11,content:'ok',image:'http://h/images/a.png'},"
                + "{content:'no id'},{id:13},7,{id:14,content:'too',author:'X',image:'http://h/images/a.png'}]}]}");
        assertNull(DBCategory.findById(DBCategory.class, 8L));
        assertNotNull(DBCategory.findById(DBCategory.class, 9L));
        assertNotNull(DBCategory.findById(DBCategory.class, 5L));
        assertEquals(2, DBMottoItem.count(DBMottoItem.class, "CAT_ID = 1", null));
        assertEquals("Au", DBMottoItem.findById(DBMottoItem.class, 11L).author);
        assertEquals("X", DBMottoItem.findById(DBMottoItem.class, 14L).author);
        assertEquals(new HashSet<>(Arrays.asList("http://h/images/a.png", "http://h/images/f.png")),
                new HashSet<>(Arrays.asList(JsonUtils.parseJsonArray(prefs.getString("pending_images")))));
    }
}
