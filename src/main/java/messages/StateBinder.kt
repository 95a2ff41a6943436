package messages

import android.view.View
import androidx.databinding.ViewDataBinding
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the message in a snackbar on [view], above [anchorView] when one is given, with its
 * action button when it has one.
 */
fun ErrorMapper.show(view: View, anchorView: View? = null) {
    val snackbar = Snackbar.make(view, stringRes, Snackbar.LENGTH_LONG)
    if (anchorView != null) {
        snackbar.anchorView = anchorView
    }
    if (actionRes != null && action != null) {
        snackbar.setAction(actionRes) { action.invoke() }
    }
    snackbar.show()
}

/**
 * Shows the message in a snackbar on the root view of [binding].
 */
fun ErrorMapper.bind(binding: ViewDataBinding) {
    show(binding.root)
}

/**
 * Shows a screen's messages: on the root of its binding, or on a given view.
 */
object StateBinder {

    fun bind(message: ErrorMapper, binding: ViewDataBinding) {
        message.bind(binding)
    }

    fun show(message: ErrorMapper, view: View, anchorView: View? = null) {
        message.show(view, anchorView)
    }
}
