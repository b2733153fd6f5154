/*
 * Empty marker event; MainEventHandler.onReload closes the drawer when it receives one.
 */
package com.brilaro.android.mottolocker;

public class ReloadEvent
{

    public ReloadEvent()
    {
    }
}
