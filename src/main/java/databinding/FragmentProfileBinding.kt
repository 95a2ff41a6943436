package databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.me.MeViewModel

/**
 * Binding of layout/fragment_profile (the Me tab, MeFragment): the warning card's compose view
 * above the list of applied jobs. The card shows while the view model's banner visibility says so
 * (needs a lifecycle owner).
 */
class FragmentProfileBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val composeView: ComposeView = root.findViewById(R.id.composeView)
    val applyHistoryList: RecyclerView = root.findViewById(R.id.applyHistoryList)

    var viewModel: MeViewModel? = null
        private set

    fun setViewModel(viewModel: MeViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        composeView.visibility =
            watch(FIELD_BANNER, viewModel?.getBannerVisibility())?.toViewVisibility() ?: View.GONE
    }

    private companion object {
        const val FIELD_BANNER = 0
        const val FIELD_COUNT = 1
    }
}
