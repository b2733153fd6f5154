/*
 * Exercises ImageLoader's three sources under Robolectric: a bundled asset, a file already in the
 * images directory, and a remote image fetched in the background, plus the advertise image on the
 * motto page. setUp builds LockerMainActivity and makes sure the images directory exists; putImage
 * copies the bundled sunrise.png there under a chosen name, so a URI ending in that name is
 * expected to be found on disk.
 */
package com.brilaro.android.mottolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.brilaro.android.mottolocker.database.DBMottoItem;
import com.brilaro.android.mottolocker.image.ImageLoader;
import com.brilaro.android.mottolocker.pages.ThemeSettings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private ActivityController<LockerMainActivity> controller;
    private LockerMainActivity activity;
    private File images;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LockerMainActivity.class).setup();
        TestSupport.settle();
        activity = controller.get();
        images = new File(MottoStorage.getMottoDirectory() + "/images/");
        images.mkdirs();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void putImage(String name) throws Exception {
        // Files.copy without REPLACE_EXISTING throws if the target file already exists; the source
        // path is relative to the working directory of the test run.
        Files.copy(Paths.get("src/main/assets/mottoes/images/sunrise.png"), new File(images, name).toPath());
    }

    private View mottoView(String image) {
        DBMottoItem item = new DBMottoItem("Every morning is a fresh start.", "Anon");
        item.image = image;
        // Builds the page view for one motto whose image field is set.
        return new MottoItemPage(new MottoItemModel(item)).createView(activity);
    }

    @Test
    public void imagesComeFromAssetsDiskOrTheImageHost() throws Exception {
        ImageView thumb = (ImageView) mottoView("asset://x/images/sunrise.png").findViewById(R.id.motto_thumbnail);
        // The asset loads synchronously, so the thumbnail already holds a bitmap with
        // sunrise.png's width of 32.
        assertEquals(32, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        assertNull(thumb.getBackground());

        putImage("disk.png");
        ImageView icon = new ImageView(activity);
        assertTrue(ImageLoader.getInstance().displayImage(icon, Uri.parse("http://api.imagehost.example/images/disk.png")));
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());

        Uri remote = Uri.parse("http://api.imagehost.example/images/classics.png");
        ImageView downloaded = new ImageView(activity);
        // false means the image isn't ready yet; the drawable stays empty while the image is
        // fetched.
        assertFalse(ImageLoader.getInstance().displayImage(downloaded, remote));
        assertNull(downloaded.getDrawable());
        // Waits up to 10000 ms for the fetched file to appear with content, then settles before
        // asking again.
        TestSupport.waitUntil(() -> new File(images, "classics.png").length() > 0, 10000);
        TestSupport.settle();
        assertTrue(ImageLoader.getInstance().displayImage(downloaded, remote));
        assertNotNull(downloaded.getDrawable());
    }

    @Test
    public void adImageOnMottoPageOpensItsTarget() throws Exception {
        ThemeSettings settings = ThemeSettings.getInstance();
        putImage("ad.png");
        // The ad URI ends in ad.png, the file put on disk just above.
        settings.setString("motto_advertise_image_uri", "http://api.imagehost.example/images/ad.png");
        settings.setString("motto_advertise_image_target", "https://www.example.com/");
        ImageLoader.getInstance().loadAdvertiseImage();
        assertNotNull(ImageLoader.getInstance().getAdvertiseDrawable());

        ImageView ad = (ImageView) mottoView(null).findViewById(R.id.motto_ad);
        assertNotNull(ad.getDrawable());
        // Earlier intents are dropped so the next one read is the ad click's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ad.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://www.example.com/"), opened.getData());
    }
}
