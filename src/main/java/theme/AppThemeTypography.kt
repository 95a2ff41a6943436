/*
 * Groups one fixed twelve-step type scale into the named text styles that [AppTheme] provides.
 * Each nested class is a plain holder of styles. The one default instance fills them from the
 * private scale, sometimes with a copy that changes only weight or decoration. [AppTheme] also
 * maps the headline, title, body and label groups onto Material 3's Typography, so Material
 * components and direct readers get the same sizes. The same scale step often appears under
 * several names in different groups.
 */
package theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The text styles that [AppTheme] provides, in the groups its callers read them by.
 */
@Immutable
class AppThemeTypography(
    val headline: Headline,
    val heading: Heading,
    val headings: Headings,
    val title: Title,
    val body: Body,
    val bodyLarge: BodyLarge,
    val label: Label,
    val labels: Labels,
    val labelLarge: LabelLarge,
    private val button: Button,
    val buttons: Buttons,
    val caption: Caption,
    val content: Content,
    val regular: Regular,
    val primary: Primary,
    val secondary: Secondary,
    val standard: Standard,
) {
    /**
     * These functions return the same objects as the properties. The button group is private, so
     * button() is the only way to reach it.
     */
    fun body(): Body = body

    fun label(): Label = label

    fun button(): Button = button

    /**
     * In the default set, textStyle is the same HeadlineSmall step as small.
     */
    @Immutable
    class Headline(val large: TextStyle, val medium: TextStyle, val small: TextStyle, val textStyle: TextStyle)

    /**
     * Each entry sits one step below [Headline]'s: heading.large is HeadlineMedium and
     * heading.small is TitleMedium, the same style as title.medium.
     */
    @Immutable
    class Heading(val large: TextStyle, val medium: TextStyle, val small: TextStyle)

    @Immutable
    class Headings(val title: TextStyle, val body: TextStyle)

    /**
     * bold and regular are TitleMedium (18sp on 24sp lines) with only the weight changed, to Bold
     * and Normal.
     */
    @Immutable
    class Title(
        val large: TextStyle,
        val medium: TextStyle,
        val small: TextStyle,
        val bold: TextStyle,
        val regular: TextStyle,
    )

    /**
     * regular is the 16sp BodyLargeStyle, not the 14sp medium step. textStyle and style are both
     * BodyMedium. label borrows LabelMedium from the label scale.
     */
    @Immutable
    class Body(
        val large: TextStyle,
        val medium: TextStyle,
        val small: TextStyle,
        val regular: TextStyle,
        val label: TextStyle,
        val caption: TextStyle,
        val textStyle: TextStyle,
        val style: TextStyle,
    ) {
        fun large(): TextStyle = large

        fun small(): TextStyle = small

        fun regular(): TextStyle = regular

        fun textStyle(): TextStyle = textStyle
    }

    @Immutable
    class BodyLarge(val regular: TextStyle)

    /**
     * regular is BodySmall at normal weight. link is LabelLargeStyle underlined. The private
     * button is LabelLargeStyle turned SemiBold and is read through button().
     */
    @Immutable
    class Label(
        val large: TextStyle,
        val medium: TextStyle,
        val small: TextStyle,
        val regular: TextStyle,
        val link: TextStyle,
        private val button: TextStyle,
    ) {
        fun button(): TextStyle = button
    }

    @Immutable
    class Labels(val small: TextStyle)

    /**
     * semiBold is the same 14sp SemiBold copy of LabelLargeStyle as label.button(), built as a
     * separate copy.
     */
    @Immutable
    class LabelLarge(val semiBold: TextStyle)

    /**
     * bold is LabelLargeStyle at Bold, one weight heavier than label.button().
     */
    @Immutable
    class Button(private val bold: TextStyle) {
        fun bold(): TextStyle = bold
    }

    @Immutable
    class Buttons(val label: TextStyle)

    @Immutable
    class Caption(val regular: TextStyle, val bold: TextStyle)

    @Immutable
    class Content(val medium: TextStyle, val chipLabel: TextStyle, val sectionTitle: TextStyle)

    @Immutable
    class Regular(val bodyMedium: TextStyle)

    @Immutable
    class Primary(val labelLarge: TextStyle, val bodyMedium: TextStyle)

    @Immutable
    class Secondary(val bodyMedium: TextStyle)

    /**
     * In the default set, titleMedium holds TitleSmall (16sp), not the 18sp TitleMedium step.
     */
    @Immutable
    class Standard(val titleMedium: TextStyle, val bodyMedium: TextStyle)
}

/**
 * Sets only family, size, line height and weight, and leaves the rest at TextStyle's defaults.
 * That lets each copy() in the default set change one attribute of a scale step.
 */
private fun style(size: TextUnit, lineHeight: TextUnit, weight: FontWeight) = TextStyle(
    fontFamily = FontFamily.Default,
    fontSize = size,
    lineHeight = lineHeight,
    fontWeight = weight,
)

// The type scale every group picks from
private val Display = style(32.sp, 40.sp, FontWeight.SemiBold)
/**
 * Sizes fall step by step. Headline and title steps are SemiBold, body steps Normal and label
 * steps Medium. For example, BodyMedium sets 14sp text on 20sp lines.
 */
private val HeadlineMedium = style(28.sp, 36.sp, FontWeight.SemiBold)
private val HeadlineSmall = style(24.sp, 32.sp, FontWeight.SemiBold)
private val TitleLarge = style(22.sp, 28.sp, FontWeight.SemiBold)
private val TitleMedium = style(18.sp, 24.sp, FontWeight.SemiBold)
private val TitleSmall = style(16.sp, 22.sp, FontWeight.SemiBold)
private val BodyLargeStyle = style(16.sp, 24.sp, FontWeight.Normal)
private val BodyMedium = style(14.sp, 20.sp, FontWeight.Normal)
private val BodySmall = style(12.sp, 16.sp, FontWeight.Normal)
private val LabelLargeStyle = style(14.sp, 20.sp, FontWeight.Medium)
private val LabelMedium = style(12.sp, 16.sp, FontWeight.Medium)
private val LabelSmall = style(11.sp, 16.sp, FontWeight.Medium)

/**
 * The only instance. [AppTheme] provides it, and the composition local falls back to it outside an
 * [AppTheme].
 */
internal val DefaultAppThemeTypography = AppThemeTypography(
    headline = AppThemeTypography.Headline(
        large = Display,
        medium = HeadlineMedium,
        small = HeadlineSmall,
        textStyle = HeadlineSmall,
    ),
    heading = AppThemeTypography.Heading(
        large = HeadlineMedium,
        medium = TitleLarge,
        small = TitleMedium,
    ),
    headings = AppThemeTypography.Headings(
        title = HeadlineSmall,
        body = BodyLargeStyle,
    ),
    title = AppThemeTypography.Title(
        large = TitleLarge,
        medium = TitleMedium,
        small = TitleSmall,
        bold = TitleMedium.copy(fontWeight = FontWeight.Bold),
        regular = TitleMedium.copy(fontWeight = FontWeight.Normal),
    ),
    body = AppThemeTypography.Body(
        large = BodyLargeStyle,
        medium = BodyMedium,
        small = BodySmall,
        regular = BodyLargeStyle,
        label = LabelMedium,
        caption = BodySmall,
        textStyle = BodyMedium,
        style = BodyMedium,
    ),
    bodyLarge = AppThemeTypography.BodyLarge(regular = BodyLargeStyle),
    label = AppThemeTypography.Label(
        large = LabelLargeStyle,
        medium = LabelMedium,
        small = LabelSmall,
        regular = BodySmall,
        link = LabelLargeStyle.copy(textDecoration = TextDecoration.Underline),
        button = LabelLargeStyle.copy(fontWeight = FontWeight.SemiBold),
    ),
    labels = AppThemeTypography.Labels(small = LabelSmall),
    labelLarge = AppThemeTypography.LabelLarge(semiBold = LabelLargeStyle.copy(fontWeight = FontWeight.SemiBold)),
    button = AppThemeTypography.Button(bold = LabelLargeStyle.copy(fontWeight = FontWeight.Bold)),
    buttons = AppThemeTypography.Buttons(label = LabelLargeStyle),
    caption = AppThemeTypography.Caption(
        regular = BodySmall,
        bold = BodySmall.copy(fontWeight = FontWeight.Bold),
    ),
    content = AppThemeTypography.Content(
        medium = BodyMedium,
        chipLabel = LabelMedium,
        sectionTitle = TitleSmall,
    ),
    regular = AppThemeTypography.Regular(bodyMedium = BodyMedium),
    primary = AppThemeTypography.Primary(labelLarge = LabelLargeStyle, bodyMedium = BodyMedium),
    secondary = AppThemeTypography.Secondary(bodyMedium = BodyMedium),
    standard = AppThemeTypography.Standard(titleMedium = TitleSmall, bodyMedium = BodyMedium),
)
