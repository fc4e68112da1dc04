package com.fenvevo.base.common.extensions

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.fenvevo.designlib.circuitui.components.SumUpTextField

/**
 * Hides the soft keyboard shown for this text field, if an input method manager is available.
 */
fun SumUpTextField.hideKeyboard() {
    // Returns null when the service is unavailable, in which case hiding is skipped.
    val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
    imm?.hideSoftInputFromWindow(windowToken, 0)
}
