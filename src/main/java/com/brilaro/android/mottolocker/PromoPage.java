/*
 * Motto page with no motto item, built on MottoItemPage. It shows a promo layout on a random
 * palette color, posts DataReadyEvent on its first onShow, and posts ReloadEvent when the
 * try-again text is tapped. Both createView and onShow are overridden, so the null item is never
 * read.
 */
package com.brilaro.android.mottolocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class PromoPage extends MottoItemPage implements View.OnClickListener {

    public PromoPage() {
        super(null);
    }

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_promo, null);
        TextView tv;
        tv = (TextView) view.findViewById(R.id.promo_try_again);
        tv.setOnClickListener(this);
        view.setBackgroundColor(randomColor());
        return view;
    }

    @Override
    public void onShow() {
        if (!loaded) {
            loaded = true;
            AppBus.post(new DataReadyEvent());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the try-again view registers this listener, so the default branch does nothing.
        switch (v.getId()) {
        case R.id.promo_try_again:
            AppBus.post(new ReloadEvent());
            break;
        default:
        }
    }
}
