package viewextensions

import android.view.View

/**
 * Shows the view, or hides it so that it takes no space (GONE).
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
