/*
 * Turns an HTML string into plain text. Raw newlines are first made into line breaks, and the
 * result is parsed in legacy mode. Image spans are then deleted along with the text they cover,
 * link and color spans are removed, and leading and trailing newlines are trimmed. The cleaned
 * text is returned as a plain string.
 */
package com.zenderex.app.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import androidx.core.text.HtmlCompat

class HtmlParserImplementation : HtmlParser {
    private fun SpannableStringBuilder.forEachSpan(
        clazz: Class<out Any>,
        action: (span: Any) -> Unit
    ) {
        // The spans array is fetched once, before the action runs, so removing spans inside the
        // action does not disturb the loop.
        val spans = this.getSpans(0, length, clazz)
        spans.forEach(action)
    }

    private fun SpannableStringBuilder.removeSpans(clazz: Class<out Any>) {
        forEachSpan(clazz) { record -> this.removeSpan(record) }
    }

    private fun SpannableStringBuilder.removeSpansWithContent(clazz: Class<out Any>) {
        forEachSpan(clazz) { record ->
            val start = this.getSpanStart(record)
            val end = this.getSpanEnd(record)
            this.removeSpan(record)
            // Deleting the covered range also drops the placeholder characters of an image; the
            // start and end are read before removal because they cannot be read after it.
            this.delete(start, end)
        }
    }

    private fun cleanSpanned(spanned: Spanned): Spanned {
        // Only a SpannableStringBuilder can be changed here; any other Spanned is returned
        // unchanged.
        if (spanned is SpannableStringBuilder) {
            spanned.removeUnwantedSpans()
        }

        return spanned
    }

    private fun SpannableStringBuilder.removeUnwantedSpans() {
        removeSpansWithContent(ImageSpan::class.java)

        removeSpans(URLSpan::class.java)
        removeSpans(ClickableSpan::class.java)
        removeSpans(ForegroundColorSpan::class.java)
        removeSpans(BackgroundColorSpan::class.java)
        trimNewlines()
    }

    private fun SpannableStringBuilder.trimNewlines() {
        // For example, "\n\nHi\n" ends as "Hi".
        while (this.startsWith("\n")) {
            this.delete(0, 1)
        }

        while (this.endsWith("\n")) {
            this.delete(this.length - 1, this.length)
        }
    }

    override fun parse(htmlString: String): String {
        // HTML parsing folds raw newlines into spaces, so they become <br/> to stay as line
        // breaks.
        var result = htmlString.replace("\n", "<br/>")

        // Blank input is returned without parsing, while "\n" becomes "<br/>", is parsed back to a
        // newline, and is trimmed to "".
        if (result.isNotBlank()) {
            val html = HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY)
            result = cleanSpanned(html).toString()
        }

        return result
    }
}
