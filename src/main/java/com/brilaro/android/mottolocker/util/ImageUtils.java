/*
 * Bitmap helpers. They pick a decode sample size for a target size, decode a file and render a
 * View into a JPEG in the public Pictures directory, returning its file Uri. They also write a
 * Bitmap as PNG or JPEG, chosen by the file name. Failures come back as null or false rather than
 * as exceptions.
 */
package com.brilaro.android.mottolocker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    private static final String LogTag = "ImageUtils";

    /**
     * Returns 1 when both sides fit; otherwise each side's ratio is rounded to nearest and the
     * larger is taken, e.g. 2400x1800 into 800x800 gives 3 and round(2.25)=2, so 3.
     */
    public static int calculateInSampleSize(int width, int height, int targetWidth, int targetHeight) {
        int sampleSize = 1;
        if (width > targetWidth || height > targetHeight) {
            int wSS = Math.round((float) width * 1.0F / (float) targetWidth);
            int hSS = Math.round((float) height * 1.0F / (float) targetHeight);
            sampleSize = Math.max(wSS, hSS);
        }
        return sampleSize;
    }

    public static Bitmap decodeFile(File src, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(src.getAbsolutePath(), options);
    }

    public static Uri saveViewAsImage(View view, String fileName) {
        // Sized to the view's current dimensions; a view with zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Uri uri = null;
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Any existing file with this name is overwritten.
        File file = new File(path, fileName + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Set only after a successful close; on IOException the method returns null.
            uri = Uri.fromFile(file);
        } catch (IOException ex) {

        } finally {
            // Recycled on every path, since the bitmap exists only to back the canvas.
            bitmap.recycle();
        }

        return uri;
    }

    public static boolean saveBitmap(Bitmap src, File dest) {
        boolean compression = true;
        try {
            OutputStream out = new FileOutputStream(dest);
            // Only names ending in lowercase "png" get PNG; anything else, e.g. "a.PNG" or
            // "a.webp", is written as JPEG. PNG is lossless and ignores the quality value.
            Bitmap.CompressFormat format = dest.getName().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            src.compress(format, 100, out);
            out.flush();
            out.close();
        } catch (Exception ex) {
            // Any exception, including failure to open the file, returns false; the log line
            // appears only when debug logging is on.
            compression = false;
            LogUtils.debug(LogTag, "Save to file failed! - " + dest.getAbsolutePath());
        }
        return compression;
    }
}
