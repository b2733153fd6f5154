/*
 * Settings and about page showing the app version, a screen-on toggle, a feedback button and a
 * website link. createView inflates the layout and wires all three click targets to onClick. It
 * then calls applyTheme, which tints them with the current theme color and sets the toggle from
 * the stored value. rootView is kept because applyTheme and onClick both look views up in it, so
 * neither can run before createView.
 */
package com.brilaro.android.mottolocker.pages;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.android.mottolocker.AppBus;
import com.brilaro.android.mottolocker.R;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.umeng.fb.m;

public class SettingsFragment extends PageFragment implements OnClickListener {
	private View rootView;

	public SettingsFragment() {
		super(R.drawable.applib_tab_moremenu);
	}

	@Override
	public void bindContext(Context context) {
	}

	private void applyTheme() {
		ThemeSettings settings = ThemeSettings.getInstance();
		ColorFilter colorFilter = settings.getColorFilter();

		ImageView radioView = (ImageView) rootView
				.findViewById(R.id.motto_screen_on_box);
		radioView.setColorFilter(colorFilter);
		radioView.refreshDrawableState();
		// The box's selected state mirrors the stored screen-on boolean, which defaults to true.
		radioView.setSelected(ThemeSettings.getInstance().getBoolean(
				ThemeSettings.MOTTO_SCREEN_ON));

		TextView feedbackBtn = (TextView) rootView
				.findViewById(R.id.about_feedback_button);
		feedbackBtn.getBackground()
				.setColorFilter(colorFilter);
		// A color state list uses the first entry that matches: white while pressed, the theme
		// color otherwise. The empty state set matches every state, so it must come last.
		feedbackBtn.setTextColor(new ColorStateList(new int[][] {
				{ android.R.attr.state_pressed }, {} }, new int[] {
				Color.WHITE, settings.getThemeColor() }));

		View themeLink = rootView.findViewById(R.id.about_website_link);
		((TextView) themeLink).setTextColor(settings.getThemeColor());
	}

	@Override
	public View createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.settings_fragment, null);

		TextView versionNumberView = (TextView) rootView
				.findViewById(R.id.about_version_text);
		versionNumberView.setText(context.getString(R.string.about_version_fmt,
				AppContext.getVersionName()));

		rootView.findViewById(R.id.motto_screen_on_item).setOnClickListener(this);
		rootView.findViewById(R.id.about_feedback_button).setOnClickListener(this);
		rootView.findViewById(R.id.about_website_link).setOnClickListener(this);

		applyTheme();

		return rootView;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_feedback_button:
			m feedbackAgent = new m(view.getContext());
			feedbackAgent.e();
			AppBus.post(new EventBuilder(AnalyticsEvent.FEED_BACK_BUTTON_CLICK));
			break;

		case R.id.about_website_link:
			// Builds the address by prefixing a scheme to the site text from resources, then opens
			// it with ACTION_VIEW through the current activity.
			Intent intent = new Intent().setAction(
					Intent.ACTION_VIEW).setData(
					Uri.parse("http://"
							+ AppContext.getActivity().getString(
							R.string.about_website_url)));
			AppContext.getActivity().startActivity(intent);
			AppBus.post(new EventBuilder(AnalyticsEvent.WEB_SITE_LINK_CLICK));
			break;

		case R.id.motto_screen_on_item:
			ThemeSettings settings = ThemeSettings.getInstance();
			// Flips the stored boolean first and then updates the box, so the saved value and the
			// shown state stay equal.
			boolean screenOn = !settings.getBoolean(ThemeSettings.MOTTO_SCREEN_ON);
			settings.setBoolean(ThemeSettings.MOTTO_SCREEN_ON, screenOn);
			ImageView motto_screen_on_box = (ImageView) rootView.findViewById(R.id.motto_screen_on_box);
			motto_screen_on_box.setSelected(screenOn);
			break;

		default:
			break;
		}
	}
}
