package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.wenchao.cardstack.CardStack
import com.zenderex.app.presentation.toppicks.TopPicksViewModel

/**
 * Binding of layout/activity_top_picks (TopPicksActivity): the toolbar and the stack of cards,
 * shown while the view model's cardStackVisibility says so.
 */
class ActivityTopPicksBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val cardStack: CardStack = root.findViewById(R.id.cardStack)

    var viewModel: TopPicksViewModel? = null
        private set

    fun setViewModel(viewModel: TopPicksViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        cardStack.visibility =
            watch(FIELD_CARD_STACK_VISIBILITY, viewModel?.cardStackVisibility)?.toViewVisibility() ?: View.VISIBLE
    }

    private companion object {
        const val FIELD_CARD_STACK_VISIBILITY = 0
        const val FIELD_COUNT = 1
    }
}
