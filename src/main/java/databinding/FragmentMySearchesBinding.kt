package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_my_searches (MySearchesFragment): the searches list. The view model
 * variable waits for MySearchesViewModel to join the build.
 */
class FragmentMySearchesBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}
