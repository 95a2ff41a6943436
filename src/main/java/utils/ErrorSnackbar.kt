package utils

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the error message [messageRes] in a long snackbar on this view.
 */
fun View.showErrorSnackbar(@StringRes messageRes: Int) {
    Snackbar.make(this, messageRes, Snackbar.LENGTH_LONG).show()
}
