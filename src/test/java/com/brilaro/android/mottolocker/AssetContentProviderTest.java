/*
 * Checks that the asset content provider, opened through the ContentResolver, yields a descriptor
 * whose byte range equals the asset read straight from AssetManager, and yields null for a path
 * with no asset.
 */
package com.brilaro.android.mottolocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetContentProviderTest {
    /**
     * The URI path after this prefix names the asset, e.g. mottoes/images/sunrise.png.
     */
    private static final String AUTHORITY = "content://com.brilaro.android.mottolocker.assets/";

    @Test
    public void opensAssetByUriPathAndGivesNullForUnknownPath() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        byte[] expected;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("mottoes/images/sunrise.png")) {
            expected = in.readAllBytes();
        }
        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(Uri.parse(AUTHORITY + "mottoes/images/sunrise.png"), "r");
        // Read through a plain stream: closing the AssetFileDescriptor itself fails under
        // Robolectric on Java 17 (its FileDescriptor interceptor needs --add-opens java.base/java.io).
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            // The descriptor can cover a slice of a bigger file, so reading starts at
            // getStartOffset and takes exactly getLength bytes.
            in.getChannel().position(fd.getStartOffset());
            assertArrayEquals(expected, in.readNBytes((int) fd.getLength()));
        }
        assertNull(resolver.openAssetFileDescriptor(Uri.parse(AUTHORITY + "mottoes/images/missing.png"), "r"));
    }
}
