package com.brilaro.android.mottolocker.category;

/**
 * Base of the category tree. A node has at most one parent, and only a folder's addChild sets it.
 */
public abstract class CategoryNode {
    private NodeListener listener;
    protected ParentNode parent;

    /**
     * 获得分类对象的唯一ID
     *
     * @return 分类对象的唯一ID
     */
    public abstract int getId();

    /**
     * 获得分类对象的标题
     *
     * @return 分类对象的标题
     */
    public abstract String getTitle();

    /**
     * 获得分类对象的图标
     *
     * @return 分类对象的图标
     */
    public abstract String getIcon();

    /**
     * 判断是否是分类目录对象
     *
     * @return true如果是分类目录对象，false不是
     */
    public abstract boolean isFolder();

    /**
     * 获得位置值
     *
     * @return 位置值
     */
    public abstract int getPosition();

    /**
     * 获得条目总数
     *
     * @return 条目总数
     */
    public abstract int getCount();

    /**
     * 判断是否被选中
     *
     * @return true如果被选中，false没被选中
     */
    public abstract boolean isChecked();

    /**
     * 在分类状态变化时是否跳过通知父节点
     *
     * @param type     状态类型
     * @return true跳过，false需要通知
     */
    protected boolean shouldSkipNotify(ChangeType type) {
        // Subclasses return true to keep a change from reaching the parent. The node's own
        // listener is notified either way.
        return false;
    }

    /**
     * 分类状态变化时通知父节点过滤并通知监听器
     *
     * @param type     状态类型
     */
    protected final void notifyChange(ChangeType type) {
        // The parent filters first, then this node's listener is called. The listener still fires
        // when there is no parent or the parent step is skipped.
        final ParentNode p = getParent();
        if (!shouldSkipNotify(type) && p != null) {
            p.filterChildChange(type, this);
        }
        if (this.listener != null) {
            this.listener.onNodeChanged(type, this);
        }
    }

    /**
     * 获得分类对象的父节点对象
     *
     * @return 分类对象的父节点对象
     */
    public final ParentNode getParent() {
        return this.parent;
    }

    /**
     * 清除分类监听器
     */
    public void clearListener() {
        this.listener = null;
    }
}
