/*
 * Folder node in the category tree that owns an ordered list of child nodes. It answers count,
 * position and checked queries by walking those children recursively, so a nested folder adds up
 * all of its descendants. Adding a child links the child back to this folder and fires an ADD
 * change through notifyChange, which reaches this folder's own parent and listener.
 */
package com.brilaro.android.mottolocker.category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分类目录信息实体
 */
public class CategoryFolder extends CategoryItem implements ParentNode {
    /**
     * Kept in insertion order until sortChildren reorders it; getChild and indexOfChild both use
     * this order.
     */
    private final List<CategoryNode> children = new ArrayList<>();

    CategoryFolder(int id, String title) {
        super(id, title, 0);
    }

    @Override
    public boolean isFolder() {
        return true;
    }

    @Override
    public void addChild(CategoryNode child) {
        // A node can belong to only one folder, so adding the same node a second time throws here.
        if (child.parent != null) {
            throw new IllegalArgumentException("The specified child already has a parent. ");
        }
        this.children.add(child);
        child.parent = this;
        this.notifyChange(ChangeType.ADD);
    }

    /**
     * 过滤子分类状态变化
     *
     * @param type            状态类型
     * @param nodeThatChanged 状态变化分类
     * @return 总是false
     */
    @Override
    public boolean filterChildChange(ChangeType type, CategoryNode nodeThatChanged) {
        return false;
    }

    /**
     * 对分类排序
     *
     * @param comparator 分类排序规则
     */
    public void sortChildren(Comparator<CategoryNode> comparator) {
        Collections.sort(this.children, comparator);
    }

    /**
     * 获得子分类的索引
     *
     * @param node 分类对象
     * @return 子分类的索引
     */
    public int indexOfChild(CategoryNode node) {
        return this.children.indexOf(node);
    }

    /**
     * 获得指定位置上的子分类对象
     *
     * @param position 子分类位置
     * @return 子分类对象
     */
    public CategoryNode getChild(int position) {
        return this.children.get(position);
    }

    /**
     * 获得子分类总数
     *
     * @return 子分类总数
     */
    public int getChildCount() {
        return children.size();
    }

    @Override
    public int getPosition() {
        // Sums the children's positions: items at 3 and 5 give 8, and an empty folder gives 0.
        int count = 0;
        for (CategoryNode child : this.children) {
            count += child.getPosition();
        }
        return count;
    }

    @Override
    public int getCount() {
        // The folder's own count of 0 plays no part here; children with counts 4, 0 and 2 give 6.
        int count = 0;
        for (CategoryNode child : this.children) {
            count += child.getCount();
        }
        return count;
    }

    @Override
    public boolean isChecked() {
        for (CategoryNode child : this.children) {
            if (child.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearListener() {
        for (CategoryNode child : this.children) {
            child.clearListener();
        }
        this.children.clear();
    }
}
