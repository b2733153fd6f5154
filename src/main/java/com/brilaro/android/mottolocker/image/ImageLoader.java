/*
 * Singleton that turns motto image uris into bitmaps. Asset uris are decoded from the app's
 * bundled files, and http uris from a local copy. When the local copy is missing, a Volley request
 * downloads the image, and its callback caches the bitmap and saves the copy that later loads
 * find. Each decode runs twice: first for bounds only, then with a sample size chosen against the
 * screen size. A memory cache sized to an eighth of the heap receives bitmaps only while caching
 * is enabled.
 */
package com.brilaro.android.mottolocker.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.brilaro.android.mottolocker.MottoStorage;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.DeviceUtils;
import com.brilaro.android.mottolocker.util.ImageUtils;
import com.brilaro.android.mottolocker.util.LogUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 励志名言图片加载器
 */
public class ImageLoader {
    /**
     * An eighth of the maximum heap, measured in bytes by BitmapLruCache; 268435456 bytes of heap
     * give 33554432.
     */
    private static final int maxCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
    private static final ImageLoader instance = new ImageLoader();
    private final RequestQueue requestQueue;
    private final LruCache memoryCache;
    private boolean cacheEnabled;
    /**
     * Package-visible for BitmapLoadCallback; when null, downloads are still saved but nobody is
     * told.
     */
    OnImageSavedListener saveListener;
    private BitmapDrawable advertiseDrawable;

    private ImageLoader() {
        this.requestQueue = Volley.newRequestQueue(AppContext.getContext());
        this.memoryCache = new BitmapLruCache(this, maxCacheSize);
    }

    /**
     * 创建图片选项
     *
     * @param context      上下文
     * @param outputWidth  首次解码出来的宽度
     * @param outputHeight 首次解码出来的高度
     * @return 图片选项
     */
    private static BitmapFactory.Options buildOptions(Context context, int outputWidth, int outputHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel, and equal densities stop density scaling, so only
        // inSampleSize shrinks the image.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        options.inDensity = displayMetrics.densityDpi;
        options.inTargetDensity = options.inDensity;
        options.inScreenDensity = options.inDensity;
        options.inSampleSize = ImageUtils.calculateInSampleSize(outputWidth, outputHeight,
                displayMetrics.widthPixels, displayMetrics.heightPixels);
        return options;
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * 缓存图片
     *
     * @param uri    图片链接
     * @param bitmap 图片
     */
    void cacheBitmap(String uri, Bitmap bitmap) {
        if (this.cacheEnabled) {
            Bitmap oldValue = (Bitmap) this.memoryCache.get(uri);
            // A live bitmap already cached for the uri is kept; only a missing or recycled entry
            // is replaced.
            if (oldValue == null || oldValue.isRecycled()) {
                this.memoryCache.put(uri, bitmap);
                LogUtils.debug("MottoImageLoader", String.format("cache bitmap: uri=%s, size=%d, memoryCache=%s",
                        uri, bitmap.getRowBytes() * bitmap.getHeight(), this.memoryCache.toString()));
            }
        }
    }

    /**
     * 下载网络图片
     *
     * @param uri 图片链接
     */
    public void downloadNetworkImage(Uri uri) {
        // Only the path of the uri is kept and appended to the fixed host, so the uri's own host
        // and query are dropped.
        String url = "http://api.imagehost.example" + uri.getPath();
        LogUtils.debug("MottoImageLoader", "downloadNetworkImage: url= " + url);
        // The request is asynchronous and bounded by the screen width and height. It has no error
        // listener, so a failed download is silent.
        this.requestQueue.add(new ImageRequest(url, new BitmapLoadCallback(this, uri),
                DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight(), null, null));
    }

    public void setCacheEnabled(boolean enabled) {
        // Any toggle, on or off, empties the cache.
        if (this.cacheEnabled != enabled) {
            this.cacheEnabled = enabled;
            this.memoryCache.evictAll();
        }
    }

    /**
     * 显示图片到布局中
     *
     * @param imageView ImageView布局
     * @param uri       图片链接
     * @return 是否成功
     */
    public boolean displayImage(ImageView imageView, Uri uri) {
        // Also false when a download was queued; that download doesn't set this ImageView, so a
        // later call must show the image.
        boolean result = false;
        Bitmap bitmap = this.loadBitmap(uri);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            result = true;
        } else if (uri.toString().length() > 0) {
            // 下载图片
            this.downloadNetworkImage(uri);
        }
        return result;
    }

    /**
     * 从uri中加载位图
     *
     * @param uri 图片链接
     * @return 位图
     */
    public Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        String filename = "/images/" + uri.getLastPathSegment();
        // Appending "" turns a missing scheme into "null", which matches no case, so such uris
        // return null.
        String scheme = uri.getScheme() + "";
        final long startTime = System.currentTimeMillis();
        long cost;
        File file;
        switch (scheme) {
            case "asset":
                Context context = AppContext.getContext();
                String name = "mottoes" + filename;
                try (InputStream inputStream = context.getAssets().open(name)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    // Rewinds the stream for the full decode; any exception, a failed rewind
                    // included, is logged and leaves the result null.
                    inputStream.reset();
                    options = buildOptions(context, options.outWidth, options.outHeight);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    if (bitmap != null) {
                        // Only asset bitmaps are cached here; bitmaps read from local files are
                        // not.
                        this.cacheBitmap(uri.toString(), bitmap);
                    }
                } catch (Exception e) {
                    LogUtils.debug("MottoImageLoader", "get bitmap from asset error: " + filename);
                }
                break;
            case "http":
                file = new File(MottoStorage.getMottoDirectory() + filename);
                // The local copy only exists after an earlier download was saved by
                // BitmapLoadCallback.
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ImageUtils.decodeFile(file, options);
                    options = buildOptions(AppContext.getContext(), options.outWidth, options.outHeight);
                    bitmap = ImageUtils.decodeFile(file, options);
                }
                // A missing or undecodable copy starts a download, but this call still returns
                // null.
                if (bitmap == null) {
                    this.downloadNetworkImage(uri);
                }
                break;
        }
        cost = System.currentTimeMillis() - startTime;
        LogUtils.debug("MottoImageLoader", String.format("getImageFromUri: file=%s, cost=%d", filename, cost));
        return bitmap;
    }

    public Drawable getAdvertiseDrawable() {
        return this.advertiseDrawable;
    }

    /**
     * 加载广告图片
     */
    public void loadAdvertiseImage() {
        // Loaded only once; a failed attempt, such as an http image not yet saved, is retried on
        // the next call.
        if (this.advertiseDrawable == null) {
            String advertiseUri = ThemeSettings.getInstance().getString("motto_advertise_image_uri");
            if (URLUtil.isValidUrl(advertiseUri)) {
                Bitmap bitmap = this.loadBitmap(Uri.parse(advertiseUri));
                if (bitmap != null) {
                    this.advertiseDrawable = new BitmapDrawable(null, bitmap);
                }
            }
        }
    }
}
