/*
 * Adapts the list fragment's books list to list rows. Each row shows the title, a progress label
 * and a check box, all tinted with the current theme. The adapter reads the owner's list directly
 * on every call, so changes the fragment makes show up once notifyDataSetChanged is called.
 */
package com.brilaro.android.mottolocker.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.android.mottolocker.R;

class BookListAdapter extends BaseAdapter {
    final MottoBookListFragment owner;

    BookListAdapter(MottoBookListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.books.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MottoBook book = owner.books.get(position);

        // A recycled row is reused as it is and only a null convertView is inflated. Every field
        // below is reset, so data from the previously shown book never stays on the row.
        if (convertView == null) {
            LayoutInflater inflator = LayoutInflater.from(parent.getContext());
            convertView = inflator.inflate(R.layout.book_list_item, null);
        }

        TextView titleView = ((TextView) convertView.findViewById(R.id.book_name));
        titleView.setText(book.getTitle());

        int highlightColor = ThemeSettings.getInstance().getThemeColor();
        titleView.setTextColor(book.isSelected() ? highlightColor : convertView
                .getResources().getColor(R.color.muted_text_color));

        TextView scheduleTextView = ((TextView) convertView.findViewById(R.id.book_motto_schedule));
        // Shows reading progress as position over count; for example, position 3 and count 12 give
        // 3/12.
        scheduleTextView.setText(String.format("%d/%d",  book.getPosition(), book.getCount()));

        ImageView box = ((ImageView) convertView.findViewById(R.id.book_selected_box));
        box.setSelected(book.isSelected());
        box.setColorFilter(ThemeSettings.getInstance().getColorFilter());
        return convertView;
    }
}
