/*
 * Adapter that shows the children of one CategoryFolder as list rows. Each row gets the node's
 * title, its icon or a fallback image, and a position/count label, or a check drawable for checked
 * nodes. A row is highlighted when its id matches motto_current_category_id. Every
 * notifyDataSetChanged also re-sorts the folder's children with the drawer's category comparator.
 */
package com.brilaro.android.mottolocker;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.android.mottolocker.category.CategoryFolder;
import com.brilaro.android.mottolocker.category.CategoryNode;
import com.brilaro.android.mottolocker.image.ImageLoader;
import com.brilaro.android.mottolocker.pages.ThemeSettings;

class MottoListAdapter extends BaseAdapter
{

    /**
     * Must be set through setMottoSource before the list calls getCount or getView, which read it
     * without a null check.
     */
    private CategoryFolder mottoSource;

    MottoListAdapter()
    {
    }

    public CategoryFolder getMottoSource()
    {
        return mottoSource;
    }

    /**
     * The argument is ignored; any call just redraws and re-sorts.
     */
    public void refreshList(int i)
    {
        notifyDataSetChanged();
    }

    public void setMottoSource(CategoryFolder categoryfolder)
    {
        // Only a different folder triggers a refresh, so setting the same folder again does
        // nothing.
        if(mottoSource != categoryfolder)
        {
            mottoSource = categoryfolder;
            notifyDataSetChanged();
        }
    }

    public int getCount()
    {
        return mottoSource.getChildCount();
    }

    public Object getItem(int i)
    {
        return mottoSource.getChild(i);
    }

    public long getItemId(int i)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled rows are reused as they are, so each field below is set on every call to
        // overwrite values left from an earlier row.
        if(view == null)
            view = LayoutInflater.from(viewgroup.getContext()).inflate(0x7f03001b, null);
        CategoryNode categorynode = mottoSource.getChild(i);
        ((TextView)view.findViewById(0x7f090053)).setText(categorynode.getTitle());
        ImageView imageview = (ImageView)view.findViewById(0x7f090052);
        // When displayImage returns false, the fixed drawable is shown instead; the icon is
        // concatenated into a string first, so a null icon becomes the text "null".
        if(!ImageLoader.getInstance().displayImage(imageview, Uri.parse("" + categorynode.getIcon())))
            imageview.setImageResource(0x7f020050);
        TextView textview = (TextView)view.findViewById(0x7f090054);
        boolean flag = categorynode.isChecked();
        String s;
        int j;
        int k;
        // Checked nodes show no text but a left drawable; others show e.g. "3/20" for position 3
        // of count 20, and drawable id 0 clears the left drawable.
        if(flag)
            s = "";
        else
            s = String.format("%d/%d", categorynode.getPosition(), categorynode.getCount());
        textview.setText(s);
        if(flag)
            j = 0x7f02005f;
        else
            j = 0;
        textview.setCompoundDrawablesWithIntrinsicBounds(j, 0, 0, 0);
        k = view.getContext().getResources().getColor(0x7f070029);
        // highlight the currently selected category
        int background;
        if(categorynode.getId() == ThemeSettings.getInstance().getInt("motto_current_category_id"))
            background = k;
        else
            background = 0;
        // A value of 0 leaves rows other than the current category transparent.
        view.setBackgroundColor(background);
        return view;
    }

    /**
     * Sorting in place here keeps getItem and getView indexes in comparator order after each
     * change; a null source is skipped.
     */
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        if(mottoSource != null)
            mottoSource.sortChildren(NavigationDrawerFragment.categoryComparator);
    }
}
