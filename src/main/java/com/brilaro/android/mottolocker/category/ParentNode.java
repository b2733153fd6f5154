package com.brilaro.android.mottolocker.category;

/**
 * 父节点对象接口
 */
public interface ParentNode {
    /**
     * 添加子分类对象到父节点下
     *
     * @param node 要添加的子分类对象
     */
    void addChild(CategoryNode node);

    /**
     * 过滤子分类状态变化
     *
     * @param type     状态类型
     * @param node 状态变化分类
     * @return 过滤结果
     */
    boolean filterChildChange(ChangeType type, CategoryNode node);
}
