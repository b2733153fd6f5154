/*
 * Page listing the motto books found in the storage folder and letting the user pick which ones
 * are active. Books are loaded once per fragment, sorted by path and copied into originalBooks.
 * Clicks change only the in-memory list. onHide compares that list with the copies, saves the
 * changed books, posts analytics and rewrites the selected-paths setting, then posts
 * MottoBooksChangedEvent. selectedCount tracks how many books are selected and must stay in step
 * with the list.
 */
package com.brilaro.android.mottolocker.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilaro.android.mottolocker.AppBus;
import com.brilaro.android.mottolocker.MottoStorage;
import com.brilaro.android.mottolocker.R;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.util.JsonUtils;
import com.brilaro.android.mottolocker.util.ValueEventBuilder;
import com.brilaro.android.mottolocker.widgets.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MottoBookListFragment extends PageFragment implements
        AdapterView.OnItemClickListener {
    private ListView listView;

    /**
     * Package-visible because BookListAdapter reads it directly. It is index-aligned with
     * originalBooks, so entries are edited in place but never added or removed after loading.
     */
    ArrayList<MottoBook> books = new ArrayList<MottoBook>();
    private ArrayList<MottoBook> originalBooks = new ArrayList<MottoBook>();
    private int selectedCount = 0;

    public MottoBookListFragment() {
        super(R.drawable.applib_tab_book);
    }

    private void loadBooks() {
        ThemeSettings settings = ThemeSettings.getInstance();
        String dirPath = settings.getString(ThemeSettings.MOTTO_STORAGE_PATH);
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] children = dir.listFiles(new BookFileFilter(this));
            for (File childDir : children) {
                String path = childDir.getAbsolutePath();
                MottoBook book;
                boolean saveSettings = false;

                MottoStorage storage = MottoStorage.getInstance();
                // Saved per-book settings take priority. Only a book without them is built from
                // its file, and it is then saved so the next load finds it.
                book = storage.loadSettings(path);
                if (book == null) {
                    book = MottoBook.fromPath(path);
                    saveSettings = book != null;
                }

                if (saveSettings) {
                    storage.saveSettings(book);
                }

                if (book != null) {
                    books.add(book);
                    selectedCount += book.isSelected() ? 1 : 0;
                }
            }

            // Sorting by path gives a stable order, and the snapshot copies are taken after
            // sorting so both lists share the same indexes.
            Collections.sort(books);

            for (MottoBook book : books) {
                originalBooks.add(new MottoBook(book));
            }
        }
    }

    private String[] getSelectedPaths() {
        // The array is sized from selectedCount, so that count must equal the number of selected
        // books.
        String[] paths = new String[selectedCount];
        int index = 0;
        for (MottoBook book : books) {
            if (book.isSelected()) {
                paths[index++] = book.getPath();
            }
        }
        return paths;
    }

    private boolean applyChanges() {
        boolean modified = false;
        MottoStorage storage = MottoStorage.getInstance();
        for (int i = 0; i < books.size(); i++) {
            MottoBook book = books.get(i);
            MottoBook originalBook = originalBooks.get(i);
            // Only books whose selection or position differs from the snapshot are saved. For
            // position 3 of 12, the percent parameter is 0.25.
            if (book.isSelected() != originalBook.isSelected()
                    || book.getPosition() != originalBook.getPosition()) {
                storage.saveSettings(book);
                AppBus.post(new EventBuilder(AnalyticsEvent.SELECTED_MOTTO_BOOK)
                        .addParam("selected", "" + book.isSelected())
                        .addParam("progress", "" + book.getPosition())
                        .addParam("percent",
                                String.format("%.2f",
                                        1.0f * book.getPosition() / book.getCount()))
                        .addParam("title", book.getTitle())
                );
                modified = true;
            }
            if (originalBook.isSelected() != book.isSelected()) {
                // Posted only when the selection flips. The value is an integer percent; for
                // example, 3 * 100 / 12 = 25.
                AppBus.post(new ValueEventBuilder(AnalyticsEvent.MOTTO_BOOK_SELECTION_PERCENT,
                        book.getPosition() * 100 / book.getCount())
                        .addParam("selected", "" + book.isSelected())
                        .addParam("title", book.getTitle())
                );
            }
        }
        return modified;
    }

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fragmentView = inflater.inflate(R.layout.motto_book_list_fragment, null);

        ListView listView = (ListView) fragmentView.findViewById(R.id.motto_book_list);
        listView.setOnItemClickListener(this);
        BookListAdapter adapter = new BookListAdapter(this);
        listView.setAdapter(adapter);
        this.listView = listView;

        // Books load only when the list is empty, so rebuilding the view keeps unsaved in-memory
        // selections.
        if (books.size() == 0) {
            loadBooks();
        }
        adapter.notifyDataSetChanged();

        return fragmentView;
    }

    @Override
    public void onHide() {
        // The setting and the change event are written only when at least one book was saved.
        if (applyChanges()) {
            ThemeSettings settings = ThemeSettings.getInstance();
            String[] selectedPaths = getSelectedPaths();
            String jsonValue = JsonUtils.toJsonArray(selectedPaths);
            settings.setString(ThemeSettings.MOTTO_SELECTED_FILES, jsonValue);
            AppBus.post(new MottoBooksChangedEvent());
        }
    }

    @Override
    public void bindContext(Context context) {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MottoBook book = (MottoBook) parent.getItemAtPosition(position);
        boolean selected = !book.isSelected();
        // Deselecting is refused while only one book is selected, so at least one stays active.
        // For example, with selectedCount 1, clicking the selected book just shows a toast.
        if (selected || selectedCount > 1) {
            book.setSelected(selected);
            // A finished book, whose position is at or past its count, starts again from zero when
            // it is reselected.
            if (selected && book.getPosition() >= book.getCount()) {
                book.setPosition(0);
            }
            view.findViewById(R.id.book_selected_box).setSelected(selected);
            selectedCount += selected ? 1 : -1;
            ((BookListAdapter) listView.getAdapter()).notifyDataSetChanged();
        } else {
            ToastHelper.makeToast(R.string.at_least_one_selected).show();
        }
    }
}
