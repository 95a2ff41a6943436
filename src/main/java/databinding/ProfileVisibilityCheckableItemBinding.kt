/*
 * Holds the checkable visibility row's views and its VisibilityCheckableData. setItem stores the
 * data and invalidates the binding, and executeBindings later writes the data's title and
 * description into the two text views. The check button and chevron are only exposed, never set
 * here, so checked state is left to callers.
 */
package databinding

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.alsatro.design.views.ProfileVisibilityCheckableItemLayout
import com.alsatro.design.views.VisibilityCheckableData
import com.lorsalin.jobr.R

/**
 * Binding of layout/profile_visibility_checkable_item, whose root is the checkable container.
 * The item's title and description are shown on the next binding pass after [setItem].
 */
class ProfileVisibilityCheckableItemBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * The layout's checkable container, looked up by id and typed as
     * ProfileVisibilityCheckableItemLayout.
     */
    val checkableItemContainer: ProfileVisibilityCheckableItemLayout =
        root.findViewById(R.id.checkableItemContainer)
    /**
     * Its checked state is not bound from the item; callers set and read it.
     */
    val checkButton: CompoundButton = root.findViewById(R.id.checkButton)
    val title: TextView = root.findViewById(R.id.title)
    val description: TextView = root.findViewById(R.id.description)
    /**
     * Typed as a plain View; nothing here changes it.
     */
    val chevron: View = root.findViewById(R.id.chevron)

    /**
     * Shared by setItem and executeBindings; null until set, or when set to null.
     */
    private var item: VisibilityCheckableData? = null

    fun setItem(item: VisibilityCheckableData?) {
        this.item = item
        // Unlike PreferredItemViewBinding.bind, this does not execute pending bindings. Several
        // setItem calls before a pass therefore show only the last item.
        invalidateAll()
    }

    override fun executeBindings() {
        super.executeBindings()
        // A null item sets both texts to null, which clears them instead of keeping the previous
        // item's words.
        val item = item
        title.text = item?.title
        description.text = item?.description
    }
}
