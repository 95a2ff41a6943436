/*
 * Binds the notifications screen to NotificationsViewModel. setViewModel stores the view model and
 * calls invalidateAll. bindViews then sets the visibilities of the empty state, the opt-in prompt
 * and the progress bar from the view model's fields, read through watch under their indices. A
 * missing view model or a null field makes each of these views GONE. The list is not bound here.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import com.zenderex.app.notifications.app.NotificationsViewModel

/**
 * Binding of layout/fragment_notifications: the notifications, the empty state, the push opt-in
 * prompt (its button dismisses the prompt to the preferences) and the progress while loading.
 */
class FragmentNotificationsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val emptyStateView: TextView = root.findViewById(R.id.emptyStateView)
    val optInPromptView: LinearLayout = root.findViewById(R.id.optInPromptView)
    val optInPromptButton: Button = root.findViewById(R.id.optInPromptButton)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    private var viewModel: NotificationsViewModel? = null

    /**
     * The listener reads the property at tap time, so it follows later setViewModel calls and does
     * nothing while no view model is set.
     */
    init {
        optInPromptButton.setOnClickListener { viewModel?.onDismissPrompt() }
    }

    fun setViewModel(viewModel: NotificationsViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        val viewModel = viewModel
        emptyStateView.visibility = watch(FIELD_EMPTY, viewModel?.emptyStateVisibility)?.toViewVisibility() ?: View.GONE
        optInPromptView.visibility = watch(FIELD_PROMPT, viewModel?.optInPromptVisibility)?.toViewVisibility() ?: View.GONE
        progressBar.visibility = watch(FIELD_PROGRESS, viewModel?.loadingVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * FIELD_COUNT, handed to ObservingBinding, is one above the highest index (2 + 1 = 3).
     */
    private companion object {
        const val FIELD_EMPTY = 0
        const val FIELD_PROMPT = 1
        const val FIELD_PROGRESS = 2
        const val FIELD_COUNT = 3
    }
}
