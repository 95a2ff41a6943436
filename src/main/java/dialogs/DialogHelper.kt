package dialogs

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Plain alert dialogs. Each is shown at once and closes when a button is pressed; back or a tap
 * outside closes it too.
 */
object DialogHelper {

    /**
     * A message from resources with one button, which runs [onButtonClick] when pressed.
     */
    fun showDialog(
        context: Context,
        @StringRes titleRes: Int? = null,
        @StringRes message: Int,
        @StringRes buttonResId: Int,
        onButtonClick: (() -> Unit)? = null,
    ) {
        AlertDialog.Builder(context)
            .apply { if (titleRes != null) setTitle(titleRes) }
            .setMessage(message)
            .setPositiveButton(buttonResId) { _, _ -> onButtonClick?.invoke() }
            .show()
    }

    /**
     * A message given as text, with an OK button that runs [onButtonClick]; a null message shows
     * only the title.
     */
    fun showDialog(
        context: Context,
        @StringRes titleRes: Int,
        message: String?,
        onButtonClick: (() -> Unit)? = null,
    ) {
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onButtonClick?.invoke() }
            .show()
    }

    /**
     * A dialog whose texts are given as strings, with one button that runs [onButtonClick].
     */
    fun showMessageDialog(
        context: Context,
        title: String,
        message: String,
        buttonText: String,
        onButtonClick: () -> Unit,
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ -> onButtonClick() }
            .show()
    }

    /**
     * Asks to confirm: [onConfirm] runs on the positive button, [onDecline] on the negative one
     * and when the dialog is closed without an answer.
     */
    fun showConfirmation(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes confirmRes: Int,
        @StringRes declineRes: Int,
        onConfirm: () -> Unit,
        onDecline: () -> Unit,
    ) {
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(confirmRes) { _, _ -> onConfirm() }
            .setNegativeButton(declineRes) { _, _ -> onDecline() }
            .setOnCancelListener { onDecline() }
            .show()
    }

    /**
     * Asks to confirm: [onConfirm] runs on the positive button; the negative button, back or a tap
     * outside close the dialog and nothing else.
     */
    fun showConfirmationDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes confirmRes: Int,
        onConfirm: () -> Unit,
    ) {
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(confirmRes) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
