/*
 * Renders the html string as styled text in a classic TextView hosted in Compose. The string
 * becomes a Spanned through the renderer from rememberMarkdownRenderer, then passes through the
 * caller's transform. applyTextViewSettings copies that Spanned, the TextStyle, the color and the
 * line limits onto the view. The same helper runs when the view is created and on every update, so
 * each setting is rewritten in full.
 */
package com.alsatro.design.compose.components

import android.graphics.Typeface
import android.text.Spanned
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.AndroidView
import android.text.method.LinkMovementMethod as LinkMovements
import markdown.rememberMarkdownRenderer

@Composable
fun HtmlText(
    html: String,
    transform: @Composable (Spanned) -> Spanned = { it },
    color: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    enableLinks: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    errorMapper: ((String) -> String)? = null
) {
    val density = LocalDensity.current
    val markwon = rememberMarkdownRenderer(enableLinks, errorMapper)
    val fontFamilyResolver = LocalFontFamilyResolver.current

    // Only TextOverflow.Ellipsis turns on TextView ellipsizing; Clip, Visible and every other mode
    // leave it off.
    val ellipsizeText = remember(overflow) { 
        overflow == TextOverflow.Ellipsis 
    }

    // This is not remembered, so the string is converted again on each recomposition and the new
    // result reaches the view through update.
    val spanned = markwon.toMarkdown(html)
    val formattedText = transform(spanned)

    // factory builds the view once, and update applies the same settings after recompositions so
    // changed arguments reach the existing TextView.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            TextView(context).apply {
                applyTextViewSettings(
                    enableLinks,
                    formattedText,
                    color,
                    density,
                    fontFamilyResolver,
                    style,
                    maxLines,
                    minLines,
                    ellipsizeText
                )
            }
        },
        update = {
            it.applyTextViewSettings(
                enableLinks,
                formattedText,
                color,
                density,
                fontFamilyResolver,
                style,
                maxLines,
                minLines,
                ellipsizeText
            )
        },
    )
}

private fun TextView.applyTextViewSettings(
    enableLinks: Boolean,
    formattedText: Spanned,
    color: Color,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
    style: TextStyle,
    maxLines: Int,
    minLines: Int,
    ellipsizeText: Boolean
) {
    // Clearing movementMethod matters because the view is reused: a link handler set earlier would
    // otherwise keep reacting to taps.
    if (enableLinks) {
        linksClickable = true
        movementMethod = LinkMovements.getInstance()
    } else {
        movementMethod = null
    }

    text = formattedText
    setTextColor(color.toArgb())
    // The line height is converted to whole pixels and truncated; for example, 24.sp at density 2
    // and font scale 1 gives 48 px.
    setLineHeight(with(density) { style.lineHeight.toPx().toInt() })

    // A missing weight, style or synthesis falls back to Normal, Normal and All. If the resolved
    // value is not a Typeface, the cast yields null and the view uses its default face.
    val typeface = fontFamilyResolver.resolve(
        fontFamily = style.fontFamily,
        fontWeight = style.fontWeight ?: FontWeight.Normal,
        fontStyle = style.fontStyle ?: FontStyle.Normal,
        fontSynthesis = style.fontSynthesis ?: FontSynthesis.All
    ).value as? Typeface

    setTypeface(typeface)
    // The raw number is passed in TextView's default sp unit, so 16.sp becomes 16 sp.
    setTextSize(style.fontSize.value)

    this.maxLines = maxLines
    this.minLines = minLines

    if (ellipsizeText) {
        ellipsize = TextUtils.TruncateAt.END
    } else {
        ellipsize = null
    }

    // Wrap-content params with zero margins, plus zero padding, make the view's size follow its
    // text alone.
    layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        setMargins(0, 0, 0, 0)
    }
    setPadding(0, 0, 0, 0)
}
