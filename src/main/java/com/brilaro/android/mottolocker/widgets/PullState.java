/*
 * Steps of a PullDownContainer pull: idle, first move, dragging, and release animating.
 */
package com.brilaro.android.mottolocker.widgets;

enum PullState {
    STATE_NONE,
    STATE_START,
    STATE_DRAGGING,
    STATE_FINISHING,
}
