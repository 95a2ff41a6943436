/*
 * Drives the conversation list screen from a ConversationsListViewModel. Setting viewModel calls
 * invalidateAll, and bindViews then reads the view model's observable fields through watch, each
 * under its own slot, and writes visibilities and texts. The visibility button's click is wired
 * once, in init.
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
import com.zenderex.app.messagecenter.presentation.conversationslist.ConversationsListViewModel

/**
 * Binding of layout/fragment_conversation_list: the conversations, or, when there are none, a
 * note with the button that opens what makes employers able to write (completing the profile, or
 * making it visible); the progress while loading.
 */
class FragmentConversationListBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val noResultsView: LinearLayout = root.findViewById(R.id.noResultsView)
    val noResultsMessage: TextView = root.findViewById(R.id.noResultsMessage)
    val visibilityButton: Button = root.findViewById(R.id.visibilityButton)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    var viewModel: ConversationsListViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        // The listener reads viewModel at click time, so a click before any view model is set does
        // nothing.
        visibilityButton.setOnClickListener { viewModel?.toggleVisibility() }
    }

    override fun bindViews() {
        val viewModel = viewModel
        // The list's visibility comes from the view model's emptyStateVisibility field; when watch
        // yields null, the list is GONE.
        recyclerView.visibility = watch(FIELD_LIST, viewModel?.emptyStateVisibility)?.toViewVisibility() ?: View.GONE
        noResultsView.visibility = watch(FIELD_NO_RESULTS, viewModel?.noResultsVisibility)?.toViewVisibility() ?: View.GONE
        progressBar.visibility = watch(FIELD_PROGRESS, viewModel?.progressVisibility)?.toViewVisibility() ?: View.GONE
        // Defaults to true, so without a value the note and button show the complete-profile
        // texts; false switches both to the make-visible texts.
        val visible = watch(FIELD_VISIBILITY_ENABLED, viewModel?.visibilityEnabled) ?: true
        noResultsMessage.setText(
            if (visible) R.string.myjobs_conversations_empty_complete_profile else R.string.myjobs_conversations_empty_private,
        )
        visibilityButton.setText(
            if (visible) R.string.myjobs_conversations_complete_profile else R.string.myjobs_conversations_make_visible,
        )
    }

    /**
     * Slot numbers passed to watch; FIELD_COUNT is one past the last slot and is the count given
     * to ObservingBinding.
     */
    private companion object {
        const val FIELD_LIST = 0
        const val FIELD_NO_RESULTS = 1
        const val FIELD_PROGRESS = 2
        const val FIELD_VISIBILITY_ENABLED = 3
        const val FIELD_COUNT = 4
    }
}
