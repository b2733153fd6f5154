/*
 * Directory filter that keeps only files whose path MottoStorage recognises as JSON, used when the
 * book list scans its storage folder.
 */
package com.brilaro.android.mottolocker.pages;

import com.brilaro.android.mottolocker.MottoStorage;

import java.io.File;
import java.io.FileFilter;

class BookFileFilter implements FileFilter {
    final MottoBookListFragment owner;

    BookFileFilter(MottoBookListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        return MottoStorage.isJsonFile(file.getPath());
    }
}
