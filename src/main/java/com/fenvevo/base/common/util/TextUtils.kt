/*
 * Builds Android input filters that accept an edit only when the resulting text, trimmed of
 * blanks, parses to an integer within an inclusive range, plus a helper that turns HTML into
 * styled text. The filter rebuilds the whole would-be value from the existing text and the
 * insertion, then returns null to keep the edit or an empty string to drop it.
 */
package com.fenvevo.base.common.util

import android.text.Html
import android.text.InputFilter
import android.text.Spanned

fun createNumberInputFilter(
    minNumberInclusive: Int,
    maxNumberInclusive: Int
) = object : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        fun createNewValue(): String {
            val keptBeginning = dest.subSequence(0, dstart).toString()
            val keptEnd = when {
                dend < dest.length -> dest.subSequence(dend, dest.length).toString()
                else -> ""
            }
            return keptBeginning + source + keptEnd
        }

        fun isWhitespace(candidate: Char) = candidate <= ' '

        if (source.isEmpty()) return null
        // Rejects a zero typed at the very start; deletions have an empty source and pass above.
        if (source[0] == '0' && dstart == 0) return ""

        // Example: dest "10", cursor at end, source "5" gives "105".
        val sourceText = createNewValue()

        // Trims whitespace and control characters from both ends of the new value
        var backPointer = sourceText.lastIndex
        var forwardPointer = 0
        var isAtEnd = false

        // Scans forward past blanks, then switches to scanning backward; all-blank text leaves an
        // empty range.
        while (forwardPointer <= backPointer) {
            val isBlankChar = isWhitespace(sourceText[if (isAtEnd) backPointer else forwardPointer])
            if (isAtEnd) {
                if (!isBlankChar) break
                backPointer -= 1

            } else {
                if (!isBlankChar) {
                    isAtEnd = true
                    continue
                }

                forwardPointer += 1
            }
        }

        val text = sourceText.subSequence(forwardPointer, backPointer + 1).toString()

        return try {
            // Text emptied by trimming counts as 0; numbers too large for Int throw and are
            // rejected, as is "105" against 1..100.
            val number = if (text.isEmpty()) 0 else text.toInt()
            if (number in minNumberInclusive..maxNumberInclusive) null
            else ""
        } catch (e: NumberFormatException) {
            ""
        }
    }
}

/**
 * Accepts 1 through 100, so a value of 0 is rejected.
 */
fun createPercentageInputFilter() = createNumberInputFilter(1, 100)

fun String.getFromHtml(): Spanned {
    // Compact mode separates block elements with single line breaks.
    return Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
}
