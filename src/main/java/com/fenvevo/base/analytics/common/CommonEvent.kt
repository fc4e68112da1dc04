/*
 * Holds shared analytics event names as compile-time string constants for screen, button, toggle
 * and input interactions.
 */
package com.fenvevo.base.analytics.common

object CommonEvent {
    const val SCREEN_DISPLAYED = "screen_displayed"
    const val BUTTON_CLICKED = "button_clicked"
    const val TOGGLE_CLICKED = "toggle_clicked"
    const val INPUT_FIELD_FILLED = "input_field_filled"
}
