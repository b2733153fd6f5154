/*
 * Orders category nodes for sorting by checked state first and ascending id second.
 */
package com.brilaro.android.mottolocker;

import com.brilaro.android.mottolocker.category.CategoryNode;

import java.util.Comparator;

final class MottoComparator
    implements Comparator
{

    public int compareCategories(CategoryNode lhs, CategoryNode rhs)
    {
        // checked nodes first, then by id
        int result = -NavigationDrawerFragment.compareBooleans(lhs.isChecked(), rhs.isChecked());
        // Ties fall to id subtraction: ids 3 and 7 give -4, so id 3 sorts first.
        return result == 0 ? lhs.getId() - rhs.getId() : result;
    }

    /**
     * Raw Comparator: both arguments are cast to CategoryNode, so any other element type throws
     * ClassCastException.
     */
    public int compare(Object lhs, Object rhs)
    {
        return compareCategories((CategoryNode)lhs, (CategoryNode)rhs);
    }

    MottoComparator()
    {
    }
}
