package views

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Shows the text [textRes] on a text view (e.g. a toolbar's action button); other views have no
 * text and are left as they are.
 */
fun View.setIconText(@StringRes textRes: Int) {
    (this as? TextView)?.setText(textRes)
}
