/*
 * Single shared holder of the category tree: the root folder, a lookup from id to node, the folder
 * currently selected and one selection listener. createNode builds a node from a database row, and
 * addNode registers it so getNode can find it. Linking a node under a folder goes through
 * addChild, and reset returns everything to the starting state.
 */
package com.brilaro.android.mottolocker.category;

import android.util.SparseArray;

import com.brilaro.android.mottolocker.database.CategoryRepository;
import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.util.AppContext;

/**
 * 分类管理器
 */
public class CategoryManager {
    private static final CategoryManager instance = new CategoryManager();
    private final CategoryFolder root = new RootFolder();
    private final SparseArray<CategoryNode> nodes;
    private CategoryFolder current;
    private SelectionListener listener;

    private CategoryManager() {
        this.current = root;
        this.nodes = new SparseArray<>();
        // The root is registered up front so getNode finds it by its id.
        this.nodes.put(root.getId(), root);
    }

    public static CategoryManager getInstance() {
        return instance;
    }

    /**
     * 判断时间是否在两天内
     *
     * @param time 要判断的时间
     * @return true在两天内，false不在两天内
     */
    public static boolean isWithinTwoDays(int time) {
        // 172800 is 2 × 24 × 3600 seconds, so a time 100000 seconds old gives true and one 200000
        // seconds old gives false.
        return AppContext.currentTimeSeconds() - time < 172800;
    }

    /**
     * 获得指定分类对象
     *
     * @param id 分类对象ID
     * @return 分类对象
     */
    public CategoryNode getNode(int id) {
        return this.nodes.get(id);
    }

    /**
     * 创建分类对象
     *
     * @param category 分类实体
     * @return 分类对象
     */
    public CategoryNode createNode(DBCategory category) {
        CategoryItem node;
        // Folders keep a count of 0 and skip the repository. Leaf items take their count and
        // position from it and start checked when they were updated within the last two days.
        if (category.isFolder) {
            node = new CategoryFolder(category.catId, category.title);
            node.setIcon(category.icon);
        } else {
            int count = (int) CategoryRepository.countItemsInCategory(category.catId);
            node = new CategoryItem(category.catId, category.title, count);
            node.setIcon(category.icon);
            node.checked = isWithinTwoDays(category.updatedTime);
            node.setPosition((int) CategoryRepository.countReadInCategory(category.catId));
        }
        // The node is neither registered nor attached here; callers use addNode and addChild for
        // that.
        return node;
    }

    public void setCurrent(CategoryFolder current) {
        if (this.current != current) {
            CategoryFolder old = this.current;
            // Current is updated before the listener runs, so the listener sees the new folder
            // through getCurrent and gets the old one as its argument.
            this.current = current;
            if (this.listener != null) {
                this.listener.onCurrentChanged(old);
            }
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 判断是否为根目录
     *
     * @param node 分类对象
     * @return true如果为根目录，false不为根目录
     */
    public boolean isRoot(CategoryNode node) {
        return node == this.root;
    }

    public CategoryFolder getCurrent() {
        return this.current;
    }

    /**
     * 添加分类对象到集合
     *
     * @param node 分类对象
     */
    public void addNode(CategoryNode node) {
        this.nodes.put(node.getId(), node);
    }

    /**
     * 获得根目录对象
     *
     * @return 根目录对象
     */
    public CategoryFolder getRoot() {
        return this.root;
    }

    /**
     * 重置为初始状态
     */
    public void reset() {
        // Clears every entry, the root's included, until nodes are registered again.
        this.nodes.clear();
        this.listener = null;
        this.current = this.root;
        this.root.clearListener();
    }
}
