/*
 * Leaf node whose id, title and item count are fixed at construction, with a settable icon,
 * position and checked flag. Only a real change of the checked flag fires an UPDATE through
 * notifyChange.
 */
package com.brilaro.android.mottolocker.category;

/**
 * 单个分类信息实体
 */
public class CategoryItem extends CategoryNode {
    private final int id;
    private final String title;
    private final int count;
    private String icon;
    private int position;
    /**
     * Package-visible so CategoryManager can set the starting value without firing a change
     * notification.
     */
    boolean checked;

    CategoryItem(int id, String title, int count) {
        this.id = id;
        this.title = title;
        this.count = count;
    }

    @Override
    public int getId() {
        return this.id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 设置分类被选中
     *
     * @param isChecked true被选中，false没选中
     */
    public void setChecked(boolean isChecked) {
        // Setting the same value again returns without notifying anyone.
        if (this.checked != isChecked) {
            this.checked = isChecked;
            this.notifyChange(ChangeType.UPDATE);
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getIcon() {
        return this.icon;
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }
}
