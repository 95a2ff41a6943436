/*
 * Looks up a filter row's title and subtitle text views and its vertical line view once, at
 * construction from the inflated root; callers set their content.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/design_views_filter_item (FilterItemView).
 */
class FilterItemViewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val titleTextView: TextView = root.findViewById(R.id.titleTextView)
    val subtitleTextView: TextView = root.findViewById(R.id.subtitleTextView)
    val verticalLineView: View = root.findViewById(R.id.verticalLineView)
}
