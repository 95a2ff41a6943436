package views

import android.view.View
import androidx.annotation.StringRes

/**
 * Announces the text of [textRes] to screen readers, as a tab does when it comes into view.
 */
fun View.show(@StringRes textRes: Int) {
    announceForAccessibility(context.getString(textRes))
}
