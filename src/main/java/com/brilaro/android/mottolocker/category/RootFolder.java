/*
 * Top folder of the tree, with the database root id and no title.
 */
package com.brilaro.android.mottolocker.category;

import com.brilaro.android.mottolocker.database.DBCategory;

class RootFolder extends CategoryFolder {

    RootFolder() {
        super(DBCategory.ID_ROOT, null);
    }
}
