package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_previous_search, a previous search row of my searches: its title, the
 * place under it and the button that removes it.
 */
class ItemPreviousSearchBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val title: TextView = root.findViewById(R.id.previousSearchTitle)
    val subtitle: TextView = root.findViewById(R.id.previousSearchSubtitle)
    val removeButton: ImageButton = root.findViewById(R.id.previousSearchRemove)
}
