package visibility

import androidx.databinding.ObservableField
import com.alsatro.design.util.binding.Visibility

/**
 * true is [Visibility.Visible], false is [Visibility.Gone] (the view gives up its space).
 */
fun Boolean.toVisibility(): Visibility = if (this) Visibility.Visible else Visibility.Gone

/**
 * Sets the field to [Visibility.Visible] or [Visibility.Gone].
 */
fun ObservableField<Visibility>.setVisible(visible: Boolean) {
    set(visible.toVisibility())
}

/**
 * Only [Visibility.Visible] is true; Invisible and Gone are both false.
 */
fun Visibility.toBoolean(): Boolean = this == Visibility.Visible
