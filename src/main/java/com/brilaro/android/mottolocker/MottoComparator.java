package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.category.CategoryNode;

import java.util.Comparator;

final class MottoComparator
    implements Comparator
{

    public int compareMottos(CategoryNode categorynode, CategoryNode categorynode1)
    {
        // checked nodes first, then by id
        int i = -NavigationDrawerFragment.compareBooleans(categorynode.isChecked(), categorynode1.isChecked());
        // Negating puts checked nodes first. For example, a checked node with id 9 sorts before an
        // unchecked node with id 2.
        return i == 0 ? categorynode.getId() - categorynode1.getId() : i;
    }

    public int compare(Object obj, Object obj1)
    {
        // Throws ClassCastException if either element is not a CategoryNode.
        return compareMottos((CategoryNode)obj, (CategoryNode)obj1);
    }

    MottoComparator()
    {
    }
}
