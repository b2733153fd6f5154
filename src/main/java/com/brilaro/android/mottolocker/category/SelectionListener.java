package com.brilaro.android.mottolocker.category;

/**
 * 分类选择监听接口
 */
public interface SelectionListener {
    /**
     * 当前分类对象变化时执行
     *
     * @param old 更换前的分类对象
     */
    void onCurrentChanged(CategoryFolder old);
}
