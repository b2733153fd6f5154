package com.brilaro.android.mottolocker.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 位图lru缓存
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageLoader owner;

    /**
     * maxCacheSize is in bytes because each entry is sized by its byte count.
     */
    BitmapLruCache(ImageLoader owner, int maxCacheSize) {
        super(maxCacheSize);
        this.owner = owner;
    }

    /**
     * 计算缓存大小
     *
     * @param key   图片链接
     * @param value 图片
     * @return 图片缓存大小
     */
    protected int sizeOfBitmap(String key, Bitmap value) {
        // Row bytes times height. For example, 1080×1920 at RGB_565 is 2160 × 1920 = 4,147,200
        // bytes.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return this.sizeOfBitmap(s, bitmap);
    }

    @Override
    protected void entryRemoved(boolean evicted, String s, Bitmap bitmap, Bitmap v1) {
        // Removals only forward to the superclass. Bitmaps are not recycled here.
        this.onBitmapEntryRemoved(evicted, s, bitmap, v1);
    }

    /**
     * 当缓存条目移除
     *
     * @param evicted  被回收
     * @param s        图片链接
     * @param bitmap   位图
     * @param newValue 新值
     */
    protected void onBitmapEntryRemoved(boolean evicted, String s, Bitmap bitmap, Bitmap newValue) {
        super.entryRemoved(evicted, s, bitmap, newValue);
    }
}
