package icons

import androidx.annotation.DrawableRes
import com.lorsalin.jobr.R

/**
 * The icon at the start of a top app bar and what it stands for.
 */
enum class NavigationIcon(@DrawableRes val drawable: Int) {
    /** Back to the previous screen. */
    Back(R.drawable.onboarding_ic_arrow_back),
    /** Closes the screen. */
    Close(R.drawable.onboarding_ic_close),
    /** Up to the screen this one was opened from. */
    NavigateUp(R.drawable.apply_ic_navigate_up),
}
