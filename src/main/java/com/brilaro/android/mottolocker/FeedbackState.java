/*
 * Start makes MainActivityEventHandler open feedback; Replied marks a non-empty reply list.
 */
package com.brilaro.android.mottolocker;

enum FeedbackState {
    Replied,
    Start
}
