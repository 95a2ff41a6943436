package databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_profile (the Me tab, MeFragment): the warning card's compose view
 * above the list of applied jobs. The layout binds no expression to its view model variable.
 */
class FragmentProfileBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val composeView: ComposeView = root.findViewById(R.id.composeView)
    val applyHistoryList: RecyclerView = root.findViewById(R.id.applyHistoryList)

    var viewModel: ViewModel? = null
        private set

    fun setViewModel(viewModel: ViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }
}
