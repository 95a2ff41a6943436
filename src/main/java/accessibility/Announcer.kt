package accessibility

import android.view.View
import androidx.annotation.StringRes

/**
 * Has the accessibility service (e.g. a screen reader) read a text out.
 */
object Announcer {

    /**
     * Announces the string [textRes] from [view].
     */
    fun announce(view: View, @StringRes textRes: Int) {
        view.announceForAccessibility(view.context.getString(textRes))
    }
}
