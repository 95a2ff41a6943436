/*
 * Holds the five text views of one conversation row, each looked up once in the root when the
 * binding is built. It also offers a static inflate that builds the row through data binding.
 * Nothing here fills the views, so the caller sets every text.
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
 * Binding of layout/item_conversation_preview: one row of the conversations list.
 */
class ItemConversationPreviewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * Looked up in the root and its descendants. Because the property type is non-null, a layout
     * without this id makes construction fail instead of storing null.
     */
    val senderNameText: TextView = root.findViewById(R.id.senderNameText)
    val timeText: TextView = root.findViewById(R.id.timeText)
    val organizationText: TextView = root.findViewById(R.id.organizationText)
    val previewText: TextView = root.findViewById(R.id.previewText)
    val unreadCountText: TextView = root.findViewById(R.id.unreadCountText)

    companion object {
        // @JvmStatic lets Java call this as a static method on the class; the binding's type comes
        // from whichever mapper handles item_conversation_preview.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemConversationPreviewBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_conversation_preview, parent, attachToParent)
    }
}
