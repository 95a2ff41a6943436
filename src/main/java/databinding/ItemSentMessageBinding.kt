/*
 * Holds the message and time views of one sent message row, found once in the root. A static
 * inflate builds the row through data binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_sent_message: a message the user sent.
 */
class ItemSentMessageBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * Unlike the received row, there is no sender name view; the caller fills both texts.
     */
    val messageText: TextView = root.findViewById(R.id.messageText)
    val timeText: TextView = root.findViewById(R.id.timeText)

    companion object {
        // @JvmStatic makes this a static method for Java callers.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSentMessageBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_sent_message, parent, attachToParent)
    }
}
