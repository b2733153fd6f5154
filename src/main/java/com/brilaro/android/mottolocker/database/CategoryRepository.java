package com.brilaro.android.mottolocker.database;

import android.util.SparseArray;

import com.brilaro.android.mottolocker.category.CategoryFolder;
import com.brilaro.android.mottolocker.category.CategoryManager;
import com.brilaro.android.mottolocker.category.CategoryNode;
import com.brilaro.android.mottolocker.category.ParentNode;

import java.util.List;

public class CategoryRepository {

    private final SparseArray<DBCategory> categoriesById = new SparseArray<>();


    public static long countItemsInCategory(int catId) {
        return DBMottoItem.count(DBMottoItem.class,
                "CAT_ID = ?",
                new String[]{String.valueOf(catId)});
    }

    public static long countReadInCategory(int catId) {
        return DBMottoItem.count(DBMottoItem.class,
                "IS_READ=? and CAT_ID=?",
                new String[]{"1", String.valueOf(catId)});
    }

    /**
     * Returns the existing node, or first resolves the parent chain up to the root so each node is
     * attached under its parent. A category whose parent is neither the root nor indexed gets no
     * node, and null is returned.
     */
    private CategoryNode resolveCategory(DBCategory category) {
        CategoryManager manager = CategoryManager.getInstance();

        CategoryNode node = manager.getNode(category.catId);
        if (node == null) {
            CategoryFolder root = manager.getRoot();

            ParentNode parent;
            DBCategory parentCategory = categoriesById.get(category.parentId);
            if (category.parentId == root.getId()) {
                parent = root;
            } else if (parentCategory != null) {
                parent = (ParentNode) resolveCategory(parentCategory);
            } else {
                parent = null;
            }

            if (parent != null) {
                node = manager.createNode(category);
                parent.addChild(node);
                manager.addNode(node);
            }
        }
        return node;
    }

    private void indexCategories(List<DBCategory> categories) {
        // All categories are indexed before any is resolved, so a child listed before its parent
        // can still find it.
        categoriesById.clear();

        for(DBCategory c : categories) {
            categoriesById.put(c.catId, c);
        }

        for(DBCategory c : categories) {
            resolveCategory(c);
        }
    }

    public List<DBCategory> loadAll() {
        List<DBCategory> array = DBCategory.listAll(DBCategory.class);
        indexCategories(array);
        return array;
    }
}
