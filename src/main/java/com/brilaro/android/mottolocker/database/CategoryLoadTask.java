package com.brilaro.android.mottolocker.database;

import android.os.AsyncTask;

import com.brilaro.android.mottolocker.AppBus;

import java.util.List;

/**
 * Loads all categories off the main thread, which also builds the CategoryManager tree. Then it
 * posts a CategoryResult on the main thread.
 */
public class CategoryLoadTask extends AsyncTask<Void, Void, DBCategory[]> {

    @Override
    protected DBCategory[] doInBackground(Void... params) {
        CategoryRepository repository = new CategoryRepository();
        List<DBCategory> array = repository.loadAll();

        DBCategory[] items = new DBCategory[array.size()];
        array.toArray(items);

        return items;
    }

    @Override
    protected void onPostExecute(DBCategory[] data) {
        AppBus.post(new CategoryResult(data));
    }
}
