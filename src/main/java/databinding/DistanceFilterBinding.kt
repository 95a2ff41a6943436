package databinding

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.filters.distance.DistanceFilterViewModel

/**
 * Binding of layout/activity_distance_filter: the app bar, the list of radii and the confirm
 * button, which confirms the view model's filter.
 */
class DistanceFilterBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, 1) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val confirmButton: Button = root.findViewById(R.id.confirmButton)

    var viewModel: DistanceFilterViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        confirmButton.setOnClickListener { viewModel?.confirmFilter() }
    }

    override fun bindViews() {
        val viewModel = viewModel ?: return
        // Without a search location the list takes no picks (its rows are disabled too).
        recyclerView.isEnabled = watch(0, viewModel.locationSet) ?: false
    }
}
