package snackbar

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar on [view] with the text [text], shown for [duration] (a Snackbar length).
 */
fun createSnackbar(view: View, @StringRes text: Int, duration: Int): Snackbar =
    Snackbar.make(view, text, duration)
