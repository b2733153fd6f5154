/*
 * One pager page showing a single motto. createView fills in the text, author, advertisement image
 * and thumbnail, using a random palette color when no image is shown, and attaches listeners that
 * point back to this page. onShow marks the item read and announces it on AppBus once per page
 * instance. The color table is loaded lazily and shared by every instance, including PromoPage.
 */
package com.brilaro.android.mottolocker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.android.mottolocker.database.DBMottoItem;
import com.brilaro.android.mottolocker.image.ImageLoader;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.SystemUiUtils;
import com.brilaro.android.mottolocker.widgets.ToastHelper;

import java.util.Random;

public class MottoItemPage implements MottoPage {
    final MottoItemModel item;
    /**
     * Filled from resources on first use, then reused by all pages.
     */
    private static int[] colors = null;
    /**
     * Set by the first onShow so later calls post nothing; subclasses use the same flag.
     */
    protected boolean loaded = false;

    public MottoItemPage(MottoItemModel item) {
        this.item = item;
    }

    /**
     * Builds content, then the splitter string and the author when the author is non-empty.
     * Content "X" and author "Y" give "X" + splitter + "Y". It needs AppContext's activity for the
     * string lookup.
     */
    static void showMottoMessage(MottoItemModel item) {
        String text = item.getContent();
        String author = item.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            text += AppContext.getActivity().getString(R.string.message_motto_author_splitter)
                    + author;
        }
        SystemUiUtils.copyText(text);
        ToastHelper.makeToast(R.string.message_copied_to_clipboard).show();
    }

    protected static int randomColor() {
        if (colors == null) {
            colors = AppContext.getContext().getResources()
                    .getIntArray(R.array.motto_background_colors);
        }
        // A fresh Random per call picks an index in [0, colors.length).
        int index = new Random().nextInt(colors.length);
        return colors[index];
    }

    @Override
    public void bindContext(Context context) {
        // Do nothing.
    }

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_motto, null);
        TextView textView;
        textView = (TextView) view.findViewById(R.id.motto_textview);
        textView.setText(item.getContent());

        textView = (TextView) view.findViewById(R.id.motto_author);
        String author = item.getAuthor();
        // With no author, the author view keeps the text from its layout.
        if (!TextUtils.isEmpty(author)) {
            textView.setText(context.getString(R.string.text_author_of_motto, author));
        }

        Drawable advDrawable = ImageLoader.getInstance().getAdvertiseDrawable();
        ImageView ad = (ImageView) view.findViewById(R.id.motto_ad);
        ad.setImageDrawable(advDrawable);
        // Only a present drawable gets a click handler.
        if (advDrawable != null) {
            ad.setOnClickListener(new ItemOpenClickListener(this));
        }

        // Sets the image thumbnail for the motto.
        ImageView image = (ImageView) view.findViewById(R.id.motto_thumbnail);
        // The "" + concatenation turns a null image into the string "null" rather than passing
        // null to Uri.parse.
        Uri uri = Uri.parse("" + item.item.image);
        // When displayImage reports false, the thumbnail gets a random palette background instead.
        if (!ImageLoader.getInstance().displayImage(image, uri)) {
            image.setBackgroundColor(randomColor());
        }

        TextView tv = (TextView) view.findViewById(R.id.motto_textview);
        tv.setOnLongClickListener(new ItemCopyLongClickListener(this));
        return view;
    }

    @Override
    public void onHide() {
        // Do nothing.
    }

    @Override
    public void onShow() {
        if (!loaded) {
            loaded = true;
            DBMottoItem mottoItem = item.item;
            // isRead is set on the shared item object before posting, so subscribers see it as
            // read.
            mottoItem.isRead = true;
            AppBus.post(new MottoSelectedEvent(mottoItem));
        }
    }
}
