/*
 * Builds an analytics event for a button click, with a fixed event name and a bundle that carries
 * the caller's description under one parameter key.
 */
package com.fenvevo.base.analytics.events

import android.os.Bundle

import com.fenvevo.base.analytics.util.AnalyticsEvent

/**
 * Analytics events: Button clicked.
 */
class ButtonClickedAnalyticsEvent(description: String) : AnalyticsEvent {
    override val name: String
      get() = EVENT_BUTTON_CLICKED
    /**
     * The bundle is filled once, at construction, so each instance keeps the description it was
     * created with.
     */
    override val params: Bundle = Bundle().apply {
          putString(PARAM_BUTTON_DESCRIPTION, description)
      }

    private companion object {
        private const val EVENT_BUTTON_CLICKED = "button_clicked"
          private const val PARAM_BUTTON_DESCRIPTION = "button_description"
    }
}
