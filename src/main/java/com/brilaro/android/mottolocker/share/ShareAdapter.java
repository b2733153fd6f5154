/*
 * Shows a grid with one cell for each activity that can take the share intent, showing that
 * activity's label and icon loaded through the package manager. The adapter keeps no list of its
 * own: count, items and cells are all read from the owning fragment's resolvedActivities field.
 * That fragment fills the field in onCreateView before it attaches this adapter.
 */
package com.brilaro.android.mottolocker.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.android.mottolocker.R;

class ShareAdapter extends BaseAdapter {
    /**
     * Package-private field read on every call, so the adapter always reflects whatever list the
     * fragment holds at that moment.
     */
    final ShareFragment fragment;

    ShareAdapter(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.resolvedActivities.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.resolvedActivities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            // Inflated with a null root, so layout params on the XML root are not applied;
            // recycled views skip this and are refilled below.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
        }
        ResolveInfo resolveInfo = (ResolveInfo) fragment.resolvedActivities.get(position);
        PackageManager packageManager = context.getPackageManager();
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        textView.setText(resolveInfo.loadLabel(packageManager));
        imageView.setImageDrawable(resolveInfo.loadIcon(packageManager));
        return convertView;
    }
}
