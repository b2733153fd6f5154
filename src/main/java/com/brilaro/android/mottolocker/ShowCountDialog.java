/*
 * Dialog for choosing how many mottoes the main screen shows. Once the view is built, the slider
 * is seeded from motto_show_count, given its range and wired to a listener that saves every
 * change. Dismissing the dialog makes LockerMainActivity reapply its translucent status bar.
 */
package com.brilaro.android.mottolocker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gc.materialdesign.views.Slider;
import com.brilaro.android.mottolocker.pages.ThemeSettings;

public class ShowCountDialog extends DialogFragment {
    private void initSlider() {
        int count = ThemeSettings.getInstance().getInt("motto_show_count");
        Slider slider = (Slider) getView().findViewById(R.id.seekBar1);
        slider.setValue(count);
        slider.setMin(1);
        // The upper bound sits one above the show_max_count resource, so a resource value of 10
        // lets the slider reach 11.
        slider.setMax(getResources().getInteger(R.integer.show_max_count) + 1);
        slider.setOnValueChangedListener(new ShowCountSliderListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Tapping outside the dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        return layoutInflater.inflate(R.layout.dialog_show_count, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // onCreateView has already returned the layout here, so getView() in initSlider is not
        // null.
        initSlider();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ((LockerMainActivity) getActivity()).applyTranslucentStatusBar();
    }
}
