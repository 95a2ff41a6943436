package com.zenderex.app.presentation.util

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.widget.TextView

fun htmlToText(html: String?): CharSequence {
	if (html.isNullOrBlank()) return ""
	
	val spannable = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
	
	return spannable.cleanupSpannable()
}

fun TextView.setHtmlText(html: String?) {
	text = htmlToText(html)
}

private fun Spanned.cleanupSpannable(): Spanned {
	// Only a SpannableStringBuilder can be edited in place; any other Spanned is returned with its
	// spans untouched.
	val ssb = this as? SpannableStringBuilder ?: return this
	ssb.removeUnwantedSpans()
	return this
}

private fun SpannableStringBuilder.removeUnwantedSpans() {
	// Image spans are deleted together with the text they cover. Trimming runs last so newlines
	// exposed by these deletions are also removed.
	removeSpansWithContent(ImageSpan::class.java)
	removeSpans(URLSpan::class.java)
	removeSpans(ClickableSpan::class.java)
	removeSpans(ForegroundColorSpan::class.java)
	removeSpans(BackgroundColorSpan::class.java)
	trimNewlines()
}

private fun SpannableStringBuilder.forEachSpan(
	clazz: Class<*>,
	action: (Any) -> Unit,
) {
	getSpans(0, length, clazz).forEach(action)
}

/**
 * Removes all spans of [spanClass] but **keeps** their text.
 */
private fun SpannableStringBuilder.removeSpans(spanClass: Class<*>) {
	forEachSpan(spanClass) { span ->
		removeSpan(span)
	}
}

/**
 * Removes all spans of [spanClass] **and** their associated text.
 */
private fun SpannableStringBuilder.removeSpansWithContent(spanClass: Class<*>) {
	forEachSpan(spanClass) { span ->
		val start = getSpanStart(span)
		val end = getSpanEnd(span)
		// Start and end are read before removal because a removed span no longer reports its
		// position.
		removeSpan(span)
		delete(start, end)
	}
}

/**
 * Removes leading and trailing newlines so that no empty lines appear
 * at the start or end of the text.
 */
private fun SpannableStringBuilder.trimNewlines() {
	// Remove leading newlines
	while (startsWith("\n")) {
		delete(0, 1)
	}
	
	// Remove trailing newlines
	while (endsWith("\n")) {
		delete(length - 1, length)
	}
}
