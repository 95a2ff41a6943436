/*
 * Shows one CloseProfileCommand as a row. bind stores the command and forces an immediate binding
 * pass. executeBindings then copies the stored command's title into titleView and hooks its
 * onRemove to removeButton. The stored item is the only state the two methods share.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.lorsalin.jobr.R
import preferredmodel.CloseProfileCommand

/**
 * Binding of layout/design_views_preferred_item (PreferredItemView).
 */
class PreferredItemViewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val titleView: TextView = root.findViewById(R.id.titleView)
    /**
     * Typed as a plain View, since only its click listener is used.
     */
    val removeButton: View = root.findViewById(R.id.removeButton)

    /**
     * Null until the first bind; a binding pass that runs before then leaves both views untouched.
     */
    private var item: CloseProfileCommand? = null

    /**
     * Shows [item] at once: its title, and its remove action on the remove button.
     */
    fun bind(item: CloseProfileCommand) {
        this.item = item
        // invalidateAll marks the binding for a new pass, and executePendingBindings then runs
        // that pass on the spot, so the views match the new item when bind returns.
        invalidateAll()
        executePendingBindings()
    }

    override fun executeBindings() {
        // The superclass pass runs first, then this row's own views are set.
        super.executeBindings()
        // Copied into a local, so the listener captures this item and not one a later bind stores.
        val item = item ?: return
        titleView.text = item.title
        // Each pass replaces the previous listener, so only the latest item's onRemove runs.
        removeButton.setOnClickListener { item.onRemove() }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PreferredItemViewBinding =
            DataBindingUtil.inflate(inflater, R.layout.design_views_preferred_item, parent, attachToParent)
    }
}
