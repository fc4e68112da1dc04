/*
 * EditText helpers that set text with the cursor at its end, read an Editable as a non-null
 * string, cap input length, and focus a field to show the soft keyboard.
 */
package com.fenvevo.base.common.extensions

import android.text.Editable
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat

fun EditText.setTextAndSelectEnd(text: CharSequence) {
    setText(text)
    setSelection(text.length)
}

val Editable?.text: String
    get() = this?.toString().orEmpty()

/**
 * Replaces every existing input filter with the single length filter; a length of zero or below
 * throws.
 */
fun EditText.maxLength(maxLength: Int) {
    if (maxLength >= 1) {
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
    } else {
        throw IllegalArgumentException("The maxLength parameter cannot be less than 1")
    }
}

fun EditText.showKeyboard() {
    post {
        requestFocus()
        ContextCompat.getSystemService(context, InputMethodManager::class.java)?.showSoftInput(
            this,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
