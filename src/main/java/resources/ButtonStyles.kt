package resources

import com.lorsalin.jobr.R

/**
 * Styles of the buttons that view models describe with an [buttons.ActionButton].
 */
object ButtonStyles {
    val submit: Int = R.style.submitButton
}
