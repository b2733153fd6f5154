package com.brilaro.android.mottolocker.category;

/**
 * 分类对象监听器接口
 */
public interface NodeListener {
    /**
     * 当分类对象变化时执行
     *
     * @param type 状态类型
     * @param node 分类对象
     */
    void onNodeChanged(ChangeType type, CategoryNode node);
}
