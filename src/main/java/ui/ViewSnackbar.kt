package ui

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the text [messageRes] in a short snackbar at the bottom of the screen this view is in.
 */
fun View.showSnackbar(@StringRes messageRes: Int) {
    Snackbar.make(this, messageRes, Snackbar.LENGTH_SHORT).show()
}
