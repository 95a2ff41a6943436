package icons

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorsalin.jobr.R

/**
 * The icon at the start of a top bar and what it does: [Back] and [NavigateUp] leave the screen
 * towards the previous one, [Close] dismisses it.
 */
enum class NavigationIcon(
    @DrawableRes val iconRes: Int,
    @StringRes val contentDescriptionRes: Int,
) {
    Back(R.drawable.onboarding_ic_arrow_back, R.string.onboarding_navigation_back),
    NavigateUp(R.drawable.onboarding_ic_arrow_back, R.string.onboarding_navigation_up),
    Close(R.drawable.onboarding_ic_close, R.string.onboarding_navigation_close),
}
