package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The app's colours and text styles, as provided by [AppTheme] to the content it wraps. Outside
 * an [AppTheme] the light colours and the default typography are read.
 */
object AppTheme {

    val colors: AppThemeColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppThemeColors.current

    /**
     * The same colours as [colors], for callers that read them with a call.
     */
    @Composable
    @ReadOnlyComposable
    fun colors(): AppThemeColors = LocalAppThemeColors.current

    /**
     * The same colours as [colors].
     */
    val color: AppThemeColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppThemeColors.current

    val typography: AppThemeTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalAppThemeTypography.current

    /**
     * The same text styles as [typography], for callers that read them with a call.
     */
    @Composable
    @ReadOnlyComposable
    fun typography(): AppThemeTypography = LocalAppThemeTypography.current
}

private val LocalAppThemeColors = staticCompositionLocalOf { LightAppThemeColors }

private val LocalAppThemeTypography = staticCompositionLocalOf { DefaultAppThemeTypography }

/**
 * Provides the app's colours (dark ones when the system is in dark mode) and text styles to
 * [content], with a Material 3 theme built from them underneath, so Material components inside
 * pick up the same colours and styles.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val dark = isSystemInDarkTheme()
    val colors = if (dark) DarkAppThemeColors else LightAppThemeColors
    val typography = DefaultAppThemeTypography

    val colorScheme = if (dark) {
        darkColorScheme(
            primary = colors.primary,
            onPrimary = colors.onPrimary,
            secondary = colors.secondary,
            background = colors.background,
            onBackground = colors.onBackground,
            surface = colors.surface,
            onSurface = colors.onSurface,
            error = colors.error,
            outline = colors.outline,
        )
    } else {
        lightColorScheme(
            primary = colors.primary,
            onPrimary = colors.onPrimary,
            secondary = colors.secondary,
            background = colors.background,
            onBackground = colors.onBackground,
            surface = colors.surface,
            onSurface = colors.onSurface,
            error = colors.error,
            outline = colors.outline,
        )
    }

    CompositionLocalProvider(
        LocalAppThemeColors provides colors,
        LocalAppThemeTypography provides typography,
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography(
                headlineLarge = typography.headline.large,
                headlineMedium = typography.headline.medium,
                headlineSmall = typography.headline.small,
                titleLarge = typography.title.large,
                titleMedium = typography.title.medium,
                titleSmall = typography.title.small,
                bodyLarge = typography.body.large,
                bodyMedium = typography.body.medium,
                bodySmall = typography.body.small,
                labelLarge = typography.label.large,
                labelMedium = typography.label.medium,
                labelSmall = typography.label.small,
            ),
            content = content,
        )
    }
}
