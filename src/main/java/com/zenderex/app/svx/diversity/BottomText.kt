/*
 * Builds styled text from string resources: the paragraph strings are joined with blank lines
 * between them, then each bold string is looked up in that text and given a bold span.
 */
package com.zenderex.app.svx.diversity

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

abstract class BottomText private constructor(
    private val paragraphIds: List<Int>,
    private val boldIds: List<Int>
) {
    private fun applyBold(text: SpannableString, s: String) {
        // Only the first occurrence is bolded, and a bold string that does not appear in the text
        // is skipped.
        val startIndex = text.indexOf(s)
        if (startIndex != -1) {
            text.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                startIndex,
                startIndex + s.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun getSpan(context: Context): Spannable {
        val paragraphStrings = paragraphIds.map { context.getString(it) }
        // For example, paragraphs "A" and "B" become "A\n\nB", with one empty line between them.
        val fullText = paragraphStrings.joinToString("\n\n")
        val ss = SpannableString(fullText)

        boldIds.map { context.getString(it) }.forEach {
            applyBold(ss, it)
        }

        return ss
    }
}
