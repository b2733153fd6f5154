/*
 * Page for choosing the motto background and the motto show count, with a live preview text.
 * createView builds the view, marks the stored background tile and sets the seek bar from the
 * stored count. A tile click stores the background at once, but the show count is written to
 * ThemeSettings only when the page is hidden. The seek bar is zero-based, so every read and write
 * shifts by one between progress and count.
 */
package com.brilaro.android.mottolocker.pages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.brilaro.android.mottolocker.R;

public class DisplayFragment extends PageFragment implements OnClickListener,
		OnSeekBarChangeListener {
	private SeekBar seekBar;
	private View previewView;
	private View selectedBackground;

	public DisplayFragment() {
		super(R.drawable.applib_tab_picture);
	}

	@Override
	public void bindContext(Context context)  {

	}

	private void updatePreview(int showCount) {
		TextView textView = (TextView) previewView
				.findViewById(R.id.motto_preview_info);

		ThemeSettings settings = ThemeSettings.getInstance();
		int color = settings.getThemeColor();
		// Masks off the alpha byte and prints the remaining RGB as six hex digits; for example,
		// 0xFF3366CC becomes 3366cc.
		String colorStr = String.format("%06x", color & 0x00FFFFFF);

		String text = textView.getResources().getString(
				R.string.preview_info_fmt, colorStr, showCount);
		// The formatted resource is parsed as HTML, so markup in the string is rendered as styled
		// text.
		textView.setText(Html.fromHtml(text));
	}

	private void styleSeekBar() {
		ThemeSettings settings = ThemeSettings.getInstance();
		ColorFilter colorFilter = settings.getColorFilter();

		seekBar.getProgressDrawable().setColorFilter(colorFilter);

		Resources resources = seekBar.getResources();
		Drawable thumb = resources.getDrawable(R.drawable.seekbar_thumb);
		thumb.setColorFilter(colorFilter);
		// Padding both sides by half the thumb width keeps the thumb inside the view at progress 0
		// and at the maximum; a 24 px thumb gives 12 px padding.
		int offset = thumb.getIntrinsicWidth() / 2;
		seekBar.setPadding(offset, seekBar.getPaddingTop(),
				offset, seekBar.getPaddingBottom());
		seekBar.setThumb(thumb);
	}

	@Override
	public View createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.motto_display_fragment, null);

		seekBar = (SeekBar) rootView
				.findViewById(R.id.motto_repeat_seek_bar);
		previewView = rootView;

		// A tile's index in this array is the value stored as the background id, so reordering the
		// array changes which tile each saved id selects.
		int[] ids = new int[] { R.id.motto_color_black, R.id.motto_color_blue,
				R.id.motto_color_purple, R.id.motto_color_brown };

		ThemeSettings settings = ThemeSettings.getInstance();
		int selectedId = settings.getInt(ThemeSettings.MOTTO_BACKGROUND_ID);

		for (int i = 0; i < ids.length; i++) {
			View v = rootView.findViewById(ids[i]);
			v.setOnClickListener(this);
			v.setTag(i);
			if (i == selectedId) {
				v.setSelected(true);
				selectedBackground = v;
			}
		}

		int showCount = settings.getInt(ThemeSettings.MOTTO_SHOW_COUNT);
		updatePreview(showCount);
		// Progress is zero-based, so a stored count of 3 puts the bar at 2.
		seekBar.setProgress(showCount - 1);
		seekBar.setOnSeekBarChangeListener(this);

		styleSeekBar();

		return rootView;
	}

	@Override
	public void onHide() {
		// seekBar is null until createView has run, so hiding a page that was never built stores
		// nothing.
		if (seekBar != null) {
			ThemeSettings settings = ThemeSettings.getInstance();
			settings.setInt(ThemeSettings.MOTTO_SHOW_COUNT,
					seekBar.getProgress() + 1);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		updatePreview(progress + 1);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.motto_color_black:
		case R.id.motto_color_blue:
		case R.id.motto_color_purple:
		case R.id.motto_color_brown:
			// Clicking the tile that is already selected does nothing. Otherwise the previous tile
			// is cleared and the clicked tile's tag index is saved.
			if (!v.isSelected()) {
				if (selectedBackground != null) {
					selectedBackground.setSelected(false);
				}
				v.setSelected(true);
				selectedBackground = v;
				int bgId = (Integer) v.getTag();
				ThemeSettings.getInstance().setInt(ThemeSettings.MOTTO_BACKGROUND_ID,
						bgId);
			}
			break;
		}
	}
}
