/*
 * Bus event with no payload; MainActivityEventHandler finishes the activity when it receives one.
 */
package com.brilaro.android.mottolocker;

public class LockEvent {
    public LockEvent() {
    }
}
