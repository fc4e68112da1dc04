package com.fenvevo.base.common.extensions

import android.view.View

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and keeps its space in the layout. */
fun View.invisible() {
    visibility = View.INVISIBLE
}
