/*
 * Empty event posted on AppBus after book selection changes are saved.
 */
package com.brilaro.android.mottolocker.pages;

public class MottoBooksChangedEvent {
}
