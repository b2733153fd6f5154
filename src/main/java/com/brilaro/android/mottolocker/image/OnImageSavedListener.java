package com.brilaro.android.mottolocker.image;

import android.graphics.Bitmap;

/**
 * 当图片保存完成时监听器
 */
public interface OnImageSavedListener {
    /**
     * 当图片保存完毕时执行
     *
     * @param bitmap   位图
     * @param path 保存路径
     */
    void onImageSaved(Bitmap bitmap, String path);
}
