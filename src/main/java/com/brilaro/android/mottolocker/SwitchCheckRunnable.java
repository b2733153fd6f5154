package com.brilaro.android.mottolocker;

class SwitchCheckRunnable
    implements Runnable
{

    final boolean checked;
    final NavigationDrawerFragment fragment;

    public void run()
    {
        fragment.screenOnCheckBox.setChecked(checked);
    }

    /**
     * Captures the value when constructed; run applies it to the fragment's screenOnCheckBox.
     */
    SwitchCheckRunnable(NavigationDrawerFragment fragment, boolean checked)
    {
        this.fragment = fragment;
        this.checked = checked;
    }
}
