/*
 * An event type with no fields or behavior.
 */
package com.brilaro.android.mottolocker;

public class EmptyEvent {
}
