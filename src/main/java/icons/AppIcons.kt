package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.lorsalin.jobr.R

/**
 * The app's icons as painters, each an extension property beside it.
 */
object AppIcons

/**
 * The icon at the end of a field that opens a choice.
 */
val AppIcons.trailing: Painter
    @Composable
    get() = painterResource(R.drawable.onboarding_ic_chevron_down)

/**
 * The icon of an action that clears or removes a value.
 */
val AppIcons.delete: Painter
    @Composable
    get() = painterResource(R.drawable.onboarding_ic_close)

/**
 * The magnifier of a search field.
 */
@Composable
fun AppIcons.searchIcon(): Painter = painterResource(R.drawable.onboarding_ic_search)

/**
 * The icon of a suggestion the user can add.
 */
val AppIcons.suggestionIcon: Painter
    @Composable
    get() = painterResource(R.drawable.onboarding_ic_add)

/**
 * The pin of a location.
 */
val AppIcons.location: Painter
    @Composable
    get() = painterResource(R.drawable.onboarding_ic_location)

/**
 * The plus of an add action.
 */
val AppIcons.Add: Painter
    @Composable
    get() = painterResource(R.drawable.onboarding_ic_add)

/**
 * The close (cross) icon.
 */
val AppIcons.Close: Painter
    @Composable
    get() = painterResource(DrawableIds.close)
