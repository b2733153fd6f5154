/*
 * Base for the settings pages. It stores the tab icon resource each subclass passes in and builds
 * an icon view tinted with the theme; onShow does nothing by default.
 */
package com.brilaro.android.mottolocker.pages;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brilaro.android.mottolocker.MottoPage;

public abstract class PageFragment implements MottoPage {
	public PageFragment(int iconId) {
		this.iconId = iconId;
	}

	private final int iconId;

	public View createIconView(Context context, int layoutId) {
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconId);
		icon.setColorFilter(ThemeSettings.getInstance().getColorFilter());
		return icon;
	}

	@Override
	public void onShow() {

	}
}
