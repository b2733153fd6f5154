/*
 * Presents an in-app share picker. newInstance stores the content, and onCreateView builds an
 * ACTION_SEND intent from it, asks the package manager which activities accept that intent and
 * shows them in a grid through ShareAdapter. Tapping a cell points the intent at that activity,
 * adds an sms_body extra for listed messaging packages, starts it and pops the back stack. Tapping
 * the outside area only pops the back stack. The intent and the activity list are shared fields,
 * so onItemClick relies on onCreateView having run first.
 */
package com.brilaro.android.mottolocker.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brilaro.android.mottolocker.R;
import com.brilaro.android.mottolocker.util.LogUtils;

import java.util.List;

public class ShareFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Matched by substring, so any package name containing one of these entries counts, e.g.
     * "com.android.mms.ui" matches the first.
     */
    private static final String[] smsPackages = { "com.android.mms", "com.tencent.pb", "com.lewa.PIM"};
    private Intent shareIntent;
    private ShareContent shareContent;
    /**
     * Package-private so ShareAdapter can read it; replaced with a fresh query result on every
     * onCreateView.
     */
    List resolvedActivities;
    /**
     * Built at construction with a reference to this fragment; it reads resolvedActivities only
     * when the grid asks, so the list need not exist yet.
     */
    private final ShareAdapter adapter = new ShareAdapter(this);

    public static ShareFragment newInstance(ShareContent content) {
        ShareFragment shareFragment = new ShareFragment();
        // Kept in a plain field rather than in the arguments Bundle, so the content lives only on
        // this instance.
        shareFragment.shareContent = content;
        return shareFragment;
    }

    private void dismiss() {
        // Pops the top back-stack entry, so this fragment must have been added as part of a
        // back-stack transaction for this to remove it.
        getFragmentManager().popBackStack();
    }

    private static boolean isSmsPackage(String packageName) {
        boolean result = false;
        for (String pn : smsPackages) {
            // Stops at the first entry contained in the name, e.g. "com.tencent.pbx" contains
            // "com.tencent.pb" and is treated as SMS.
            if (!packageName.contains(pn)) continue;
            result = true;
            break;
        }
        return result;
    }

    private Intent buildShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.text);
        Uri imageUri = shareContent.imageUri;
        // With an image the type is image/png and the Uri goes in EXTRA_STREAM; the text stays in
        // EXTRA_TEXT either way, and without an image the share is text/plain.
        if (imageUri != null) {
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }

    private List queryShareActivities(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        // Flags 0 returns every activity matching the intent's action and MIME type, in the order
        // the package manager gives.
        return packageManager.queryIntentActivities(shareIntent, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.share_fragment, container, false);
        fragmentView.setOnClickListener(this);
        // The intent must exist before the query, since queryShareActivities reads the shareIntent
        // field.
        this.shareIntent = buildShareIntent();
        this.resolvedActivities = queryShareActivities(getActivity());
        GridView gridView = (GridView) fragmentView.findViewById(R.id.grid_view);
        // Attached only after resolvedActivities is set, so the adapter's first getCount sees the
        // new list.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        fragmentView.findViewById(R.id.share_outside).setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Only these two ids dismiss; clicks from any other view fall through with no action.
        switch (view.getId()) {
            case R.id.fragment_root:
            case R.id.share_outside:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ResolveInfo resolveInfo = (ResolveInfo) adapterView.getAdapter().getItem(position);
        LogUtils.debug("ShareFragment", "onItemClick, package name = " + resolveInfo.activityInfo.packageName);
        // For the listed messaging packages the same text is also placed under the sms_body extra.
        if (isSmsPackage(resolveInfo.activityInfo.packageName)) {
            shareIntent.putExtra("sms_body", shareContent.text);
        }
        // The shared intent is changed in place, so the component and any sms_body extra stay on
        // it until onCreateView builds a new one.
        shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        getActivity().startActivity(shareIntent);
        // Dismissed after the launch call, so the picker is gone from the back stack when the user
        // returns.
        dismiss();
    }
}
