package utils

import android.view.View
import androidx.annotation.StringRes
import views.show

/**
 * Announces a screen's text to screen readers when the screen comes into view.
 */
object ScreenReaderHelper {

    fun announce(view: View, @StringRes textRes: Int) {
        view.show(textRes)
    }
}
