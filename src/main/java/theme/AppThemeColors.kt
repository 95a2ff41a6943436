/*
 * Turns one set of tones into every colour role the app reads, for [AppTheme] to hand to
 * composables. Each derived property and group is computed once, when the instance is built, from
 * the constructor's tones. A private tone can be reached only through the groups and functions
 * built from it. Many public names return the same tone, so code written against different names
 * reads one value. The light and dark instances at the end of the file are the ones [AppTheme]
 * chooses between.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * The colours that [AppTheme] provides. Every colour is taken from the few tones passed in, so a
 * light and a dark set differ only in those tones.
 */
@Immutable
class AppThemeColors(
    val background: Color,
    val surface: Color,
    private val surfaceVariant: Color,
    val onSurface: Color,
    private val onSurfaceVariant: Color,
    val textTertiary: Color,
    val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    private val onSecondary: Color,
    private val accent: Color,
    val outline: Color,
    private val outlineSubtle: Color,
    val error: Color,
    private val disabledContainer: Color,
    private val disabledContent: Color,
    val icon: Color,
) {
    /**
     * Each alias is a val set once from a constructor tone, so it cannot drift from that tone.
     * onBackground reuses onSurface, so text on the background and text on a surface match.
     */
    val onBackground: Color = onSurface
    val surfaceColor: Color = surface
    val backgroundPrimary: Color = background

    /**
     * The first eight of these names resolve to onSurface and the last four to onSurfaceVariant.
     * Changing either constructor tone moves every alias that points to it.
     */
    val textPrimary: Color = onSurface
    val text: Color = onSurface
    val textColor: Color = onSurface
    val textColorPrimary: Color = onSurface
    val primaryText: Color = onSurface
    val primaryTextColor: Color = onSurface
    val contentPrimary: Color = onSurface
    val chipText: Color = onSurface
    val textSecondary: Color = onSurfaceVariant
    val secondaryText: Color = onSurfaceVariant
    val textColorPrimaryVariant: Color = onSurfaceVariant
    val labelText: Color = onSurfaceVariant

    /**
     * divider and borderSubtle share outlineSubtle with the card border and the neutral outline
     * below, so all of them change together.
     */
    val iconTint: Color = icon
    val iconPrimary: Color = icon
    val borderSubtle: Color = outlineSubtle
    val divider: Color = outlineSubtle

    /**
     * outline and textPrimary reuse primary, so an outlined button's border and a text button's
     * label match a filled button's fill. link is the only button colour taken from accent.
     */
    val button: Button = Button(
        primary = primary,
        onPrimary = onPrimary,
        secondary = secondary,
        onSecondary = onSecondary,
        outline = primary,
        textPrimary = primary,
        link = accent,
        disabledContainer = disabledContainer,
        disabledContent = disabledContent,
    )

    /**
     * The selected part takes accent, and the unselected parts take the disabled tones.
     */
    val selection: Selection = Selection(
        primary = accent,
        outline = outline,
        onSurface = disabledContent,
        surfaceVariant = disabledContainer,
    )

    /**
     * Exposes the private surfaceVariant and outlineSubtle tones to callers, next to the public
     * text tones.
     */
    val neutral: Neutral = Neutral(
        surface = surfaceVariant,
        outline = outlineSubtle,
        onSurface = onSurface,
        onSurfaceVariant = onSurfaceVariant,
    )

    /**
     * active and inactive pair accent with textTertiary, so an inactive item reads like
     * placeholder text.
     */
    val content: Content = Content(
        primary = onSurface,
        secondary = onSurfaceVariant,
        active = accent,
        inactive = textTertiary,
    )

    /**
     * Unselected segments use surface and outline. A selected segment takes accent for its border,
     * fill and content. divider shares outline with the unselected border.
     */
    val segmentedButton: SegmentedButton = SegmentedButton(
        container = surface,
        selectedContainer = surfaceVariant,
        border = outline,
        selectedBorder = accent,
        segment = surface,
        selectedSegment = accent,
        content = onSurface,
        selectedContent = accent,
        disabled = onSurfaceVariant,
        selectedDisabled = onSurface,
        divider = outline,
    )

    /**
     * Kept private and returned by switchColors(). A checked switch draws an onPrimary thumb on an
     * accent track, and an unchecked one uses outline and surfaceVariant.
     */
    private val switchColors = Switch(
        checkedThumb = onPrimary,
        checkedTrack = accent,
        checkedIcon = accent,
        uncheckedThumb = outline,
        uncheckedTrack = surfaceVariant,
        uncheckedBorder = outline,
        uncheckedIcon = surfaceVariant,
    )

    /**
     * cardColors and card hold the same two tones, surface and outlineSubtle, under two types, so
     * both read the same card colours.
     */
    private val cardColors = CardColors(container = surface, border = outlineSubtle)

    private val card = Card(background = surface, border = outlineSubtle)

    /**
     * Focus shows in accent on the label, the indicator and the cursor, and the container uses
     * surfaceVariant, not surface.
     */
    private val textField = TextField(
        text = onSurface,
        label = onSurfaceVariant,
        focusedLabel = accent,
        placeholder = textTertiary,
        container = surfaceVariant,
        indicator = outline,
        focusedIndicator = accent,
        icon = onSurfaceVariant,
        disabledContent = disabledContent,
        disabledContainer = disabledContainer,
        error = error,
        cursor = accent,
    )

    /**
     * These functions return the same values as the properties of the same names, for callers that
     * read colours with a call.
     */
    fun background(): Color = background

    fun text(): Color = text

    fun textPrimary(): Color = textPrimary

    /**
     * Returns onSurface directly, the same value as text().
     */
    fun bodyText(): Color = onSurface

    fun iconTint(): Color = iconTint

    /**
     * Returns onSurfaceVariant, the same value as textSecondary.
     */
    fun mContainer(): Color = onSurfaceVariant

    /**
     * A progress indicator shares accent with focused fields and checked switches.
     */
    fun progressIndicatorColor(): Color = accent

    /**
     * The icon colour as state, read through its value.
     */
    @Composable
    fun icon(): State<Color> = rememberUpdatedState(icon)

    /**
     * Each of these returns the single instance built with this object, so repeated calls give the
     * same object.
     */
    fun switchColors(): Switch = switchColors

    fun cardColors(): CardColors = cardColors

    fun card(): Card = card

    fun textField(): TextField = textField

    @Immutable
    class Button(
        val primary: Color,
        val onPrimary: Color,
        val secondary: Color,
        val onSecondary: Color,
        val outline: Color,
        val textPrimary: Color,
        val link: Color,
        val disabledContainer: Color,
        val disabledContent: Color,
    )

    @Immutable
    class Selection(
        val primary: Color,
        val outline: Color,
        val onSurface: Color,
        val surfaceVariant: Color,
    )

    @Immutable
    class Neutral(
        val surface: Color,
        val outline: Color,
        val onSurface: Color,
        val onSurfaceVariant: Color,
    )

    @Immutable
    class Content(
        val primary: Color,
        val secondary: Color,
        val active: Color,
        val inactive: Color,
    )

    @Immutable
    class SegmentedButton(
        val container: Color,
        val selectedContainer: Color,
        val border: Color,
        val selectedBorder: Color,
        val segment: Color,
        val selectedSegment: Color,
        val content: Color,
        val selectedContent: Color,
        val disabled: Color,
        val selectedDisabled: Color,
        val divider: Color,
    )

    /**
     * The fields are private and read only through the getters below.
     */
    @Immutable
    class Switch(
        private val checkedThumb: Color,
        private val checkedTrack: Color,
        private val checkedIcon: Color,
        private val uncheckedThumb: Color,
        private val uncheckedTrack: Color,
        private val uncheckedBorder: Color,
        private val uncheckedIcon: Color,
    ) {
        fun checkedThumb(): Color = checkedThumb
        fun checkedTrack(): Color = checkedTrack
        fun checkedIcon(): Color = checkedIcon
        fun uncheckedThumb(): Color = uncheckedThumb
        fun uncheckedTrack(): Color = uncheckedTrack
        fun uncheckedBorder(): Color = uncheckedBorder
        fun uncheckedIcon(): Color = uncheckedIcon
    }

    /**
     * Holds the same pair as [Card] does: container and border here correspond to background and
     * border there.
     */
    @Immutable
    class CardColors(private val container: Color, private val border: Color) {
        fun container(): Color = container
        fun border(): Color = border
    }

    @Immutable
    class Card(private val background: Color, private val border: Color) {
        fun background(): Color = background
        fun border(): Color = border
    }

    /**
     * Text field colours per state. Focused and unfocused fields share the text, container and
     * icon colours and differ in label and indicator; a disabled field greys everything out; a
     * field in error shows the error colour on its label, indicator, icons and supporting text.
     */
    @Immutable
    class TextField(
        private val text: Color,
        private val label: Color,
        private val focusedLabel: Color,
        private val placeholder: Color,
        private val container: Color,
        private val indicator: Color,
        private val focusedIndicator: Color,
        private val icon: Color,
        private val disabledContent: Color,
        private val disabledContainer: Color,
        private val error: Color,
        private val cursor: Color,
    ) {
        /**
         * The focused and unfocused blocks differ only in label and indicator. Supporting text,
         * prefix and suffix take the label tone in both.
         */
        fun focusedText(): Color = text
        fun focusedContainer(): Color = container
        fun focusedLabel(): Color = focusedLabel
        fun focusedIndicator(): Color = focusedIndicator
        fun focusedLeadingIcon(): Color = icon
        fun focusedTrailingIcon(): Color = icon
        fun focusedPlaceholder(): Color = placeholder
        fun focusedSupportingText(): Color = label
        fun focusedPrefix(): Color = label
        fun focusedSuffix(): Color = label

        fun unfocusedText(): Color = text
        fun unfocusedContainer(): Color = container
        fun unfocusedLabel(): Color = label
        fun unfocusedIndicator(): Color = indicator
        fun unfocusedLeadingIcon(): Color = icon
        fun unfocusedTrailingIcon(): Color = icon
        fun unfocusedPlaceholder(): Color = placeholder
        fun unfocusedSupportingText(): Color = label
        fun unfocusedPrefix(): Color = label
        fun unfocusedSuffix(): Color = label

        /**
         * Every disabled slot takes disabledContent except the container, which takes
         * disabledContainer.
         */
        fun disabledText(): Color = disabledContent
        fun disabledContainer(): Color = disabledContainer
        fun disabledLabel(): Color = disabledContent
        fun disabledIndicator(): Color = disabledContent
        fun disabledLeadingIcon(): Color = disabledContent
        fun disabledTrailingIcon(): Color = disabledContent
        fun disabledPlaceholder(): Color = disabledContent
        fun disabledSupportingText(): Color = disabledContent
        fun disabledPrefix(): Color = disabledContent
        fun disabledSuffix(): Color = disabledContent

        /**
         * The text, container, placeholder, prefix and suffix keep their normal colours, so only
         * the error-marked slots change.
         */
        fun errorText(): Color = text
        fun errorContainer(): Color = container
        fun errorLabel(): Color = error
        fun errorIndicator(): Color = error
        fun errorLeadingIcon(): Color = error
        fun errorTrailingIcon(): Color = error
        fun errorPlaceholder(): Color = placeholder
        fun errorSupportingText(): Color = error
        fun errorPrefix(): Color = label
        fun errorSuffix(): Color = label

        /**
         * A single cursor colour serves every state, including disabled and error.
         */
        fun cursor(): Color = cursor
    }
}

/**
 * Used when the system is not in dark mode, and as the composition-local default read outside any
 * [AppTheme].
 */
internal val LightAppThemeColors = AppThemeColors(
    background = Color(0xFFFFFFFF),
    surface = Color(0xFFFFFFFF),
    surfaceVariant = Color(0xFFF3F1F6),
    onSurface = Color(0xFF1C1B1F),
    onSurfaceVariant = Color(0xFF5F5B66),
    textTertiary = Color(0xFF8A8591),
    primary = Color(0xFF5B2D90),
    onPrimary = Color(0xFFFFFFFF),
    secondary = Color(0xFF00788B),
    onSecondary = Color(0xFFFFFFFF),
    accent = Color(0xFF6E3FD6),
    outline = Color(0xFF79747E),
    outlineSubtle = Color(0xFFE0DEE3),
    error = Color(0xFFB3261E),
    disabledContainer = Color(0xFFE6E4E9),
    disabledContent = Color(0xFF9E9AA3),
    icon = Color(0xFF49454F),
)

/**
 * Chosen by [AppTheme] when isSystemInDarkTheme() is true.
 */
internal val DarkAppThemeColors = AppThemeColors(
    background = Color(0xFF121212),
    surface = Color(0xFF1E1E22),
    surfaceVariant = Color(0xFF2B2930),
    onSurface = Color(0xFFE6E1E5),
    onSurfaceVariant = Color(0xFFB9B4BF),
    textTertiary = Color(0xFF8F8A95),
    primary = Color(0xFFC9A8FF),
    onPrimary = Color(0xFF2B0E55),
    secondary = Color(0xFF56D6E6),
    onSecondary = Color(0xFF00363E),
    accent = Color(0xFFB48CFF),
    outline = Color(0xFF938F99),
    outlineSubtle = Color(0xFF3A3840),
    error = Color(0xFFF2B8B5),
    disabledContainer = Color(0xFF36343B),
    disabledContent = Color(0xFF6E6A74),
    icon = Color(0xFFCAC4D0),
)
