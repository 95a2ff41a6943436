package markdown

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.URLSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.text.HtmlCompat

/**
 * Turns marked-up text (HTML) into styled text for a TextView.
 *
 * @param enableLinks when false, link spans are taken out and their text stays as plain text.
 * @param errorMapper when the markup can't be read, gives the text to show instead of the raw
 * markup.
 */
class MarkdownRenderer(
    private val enableLinks: Boolean,
    private val errorMapper: ((String) -> String)?,
) {

    fun toMarkdown(text: String): Spanned {
        val rendered = try {
            HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } catch (e: RuntimeException) {
            return SpannedString(errorMapper?.invoke(text) ?: text)
        }
        if (enableLinks) return rendered

        val withoutLinks = SpannableStringBuilder(rendered)
        withoutLinks.getSpans(0, withoutLinks.length, URLSpan::class.java).forEach {
            withoutLinks.removeSpan(it)
        }
        return withoutLinks
    }
}

/**
 * A [MarkdownRenderer] kept across recompositions until one of its settings changes.
 */
@Composable
fun rememberMarkdownRenderer(
    enableLinks: Boolean,
    errorMapper: ((String) -> String)?,
): MarkdownRenderer = remember(enableLinks, errorMapper) {
    MarkdownRenderer(enableLinks, errorMapper)
}
