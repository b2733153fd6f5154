/*
 * Volley listener for one image uri. The downloaded bitmap is put in the loader's memory cache and
 * written to the images folder under the motto directory, named after the uri's last path segment.
 * Once the file is written, the loader's save listener is told.
 */
package com.brilaro.android.mottolocker.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.Response;
import com.brilaro.android.mottolocker.MottoStorage;
import com.brilaro.android.mottolocker.util.ImageUtils;
import com.brilaro.android.mottolocker.util.LogUtils;

import java.io.File;

class BitmapLoadCallback implements Response.Listener {
    final ImageLoader loader;
    final Uri uri;

    BitmapLoadCallback(ImageLoader loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
    }

    @Override
    public void onResponse(Object o) {
        this.onBitmapLoaded((Bitmap) o);
    }

    /**
     * 当获取到图片时执行
     *
     * @param bitmap 位图
     */
    public void onBitmapLoaded(Bitmap bitmap) {
        this.loader.cacheBitmap(this.uri.toString(), bitmap);
        File directory = new File(MottoStorage.getMottoDirectory() + "/images/");
        // If the folder can't be made, the bitmap stays cached in memory but no file is written.
        if (directory.exists() || directory.mkdirs()) {
            File file = new File(directory, this.uri.getLastPathSegment());
            if (ImageUtils.saveBitmap(bitmap, file) && this.loader.saveListener != null) {
                this.loader.saveListener.onImageSaved(bitmap, file.getAbsolutePath());
                LogUtils.debug("MottoImageLoader", "downloadNetworkImage: file=" + file.getAbsolutePath());
            }
        }
    }
}
