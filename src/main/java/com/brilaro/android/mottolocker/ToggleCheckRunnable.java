package com.brilaro.android.mottolocker;

class ToggleCheckRunnable
    implements Runnable
{

    final boolean checked;
    final NavigationDrawerFragment fragment;

    public void run()
    {
        fragment.categoryCheckBox.setChecked(checked);
    }

    /**
     * Captures the value when constructed; run applies it to the fragment's categoryCheckBox.
     */
    ToggleCheckRunnable(NavigationDrawerFragment fragment, boolean checked)
    {
        this.fragment = fragment;
        this.checked = checked;
    }
}
