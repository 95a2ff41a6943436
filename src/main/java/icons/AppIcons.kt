package icons

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.lorsalin.jobr.R

/**
 * The app's own icons (beside the design system's [DrawableIds]). The extensions beside it turn
 * them into painters, under the names the screens read them by.
 */
object AppIcons {
    @DrawableRes
    val trailingIcon: Int = R.drawable.onboarding_ic_chevron_down

    @DrawableRes
    val deleteIcon: Int = R.drawable.onboarding_ic_close

    @DrawableRes
    val search: Int = R.drawable.onboarding_ic_search

    @DrawableRes
    val suggestion: Int = R.drawable.onboarding_ic_add

    @DrawableRes
    val locationIcon: Int = R.drawable.onboarding_ic_location

    @DrawableRes
    val add: Int = R.drawable.onboarding_ic_add

    @DrawableRes
    val back: Int = R.drawable.onboarding_ic_arrow_back
}

/**
 * The icon at the end of a field that opens a choice.
 */
val AppIcons.trailing: Painter
    @Composable
    get() = painterResource(trailingIcon)

/**
 * The icon of an action that clears or removes a value.
 */
val AppIcons.delete: Painter
    @Composable
    get() = painterResource(deleteIcon)

/**
 * The magnifier of a search field.
 */
@Composable
fun AppIcons.searchIcon(): Painter = painterResource(search)

/**
 * The icon of a suggestion the user can add.
 */
val AppIcons.suggestionIcon: Painter
    @Composable
    get() = painterResource(suggestion)

/**
 * The pin of a location.
 */
val AppIcons.location: Painter
    @Composable
    get() = painterResource(locationIcon)

/**
 * The plus of an add action.
 */
val AppIcons.Add: Painter
    @Composable
    get() = painterResource(add)

/**
 * The arrow that goes back to the previous screen.
 */
val AppIcons.arrowBack: Painter
    @Composable
    get() = painterResource(back)
