/*
 * Mirrors two view models onto the confirmation screen through ObservingBinding. Setting either
 * view model calls invalidateAll so the views are bound again. bindViews reads each observable
 * through watch under its own slot constant, then writes a visibility or a card's content. Slots 0
 * to 4 come from viewModel and slot 5 from similarJobsViewModel, so the two can be set in either
 * order. When watch yields no value, a visibility falls back to GONE and a card's content is left
 * as it was.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import cardmodel.FilterSpecialCharsUseCase
import cards.CardViewState
import com.alsatro.design.molecules.card.SmallCardView
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.jobs.apply.presentation.vm.ApplyConfirmationSimilarJobsViewModel
import com.zenderex.app.jobs.apply.presentation.vm.ApplyConfirmationViewModel

/**
 * Binding of layout/activity_apply_confirmation (ApplyConfirmationActivity): the applied and
 * saved cards and the similar jobs' empty state follow the view model's live data (the activity
 * sets the lifecycle owner); the similar jobs' list shows while its view model has content.
 */
class ActivityApplyConfirmationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val contentContainer: View = root.findViewById(R.id.contentContainer)
    val appliedCard: SmallCardView = root.findViewById(R.id.appliedCard)
    val savedCard: SmallCardView = root.findViewById(R.id.savedCard)
    val emptyState: TextView = root.findViewById(R.id.emptyState)
    val similarJobs: RecyclerView = root.findViewById(R.id.similarJobs)

    /**
     * After the new view model is stored, invalidateAll is called so the views are bound again
     * from its fields.
     */
    var viewModel: ApplyConfirmationViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    var similarJobsViewModel: ApplyConfirmationSimilarJobsViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    override fun bindViews() {
        // A local copy makes every read in one pass use the same view model, even if the property
        // is reassigned meanwhile.
        val viewModel = viewModel
        appliedCard.visibility =
            watch(FIELD_APPLIED_VISIBILITY, viewModel?.appliedCardVisibility)?.toViewVisibility() ?: View.GONE
        savedCard.visibility =
            watch(FIELD_SAVED_VISIBILITY, viewModel?.savedCardVisibility)?.toViewVisibility() ?: View.GONE
        emptyState.visibility =
            watch(FIELD_EMPTY_VISIBILITY, viewModel?.emptyStateVisibility)?.toViewVisibility() ?: View.GONE
        // Card content is only rebound when watch yields a state; a null leaves the card showing
        // what it showed before.
        watch(FIELD_APPLIED_CARD, viewModel?.appliedCardViewState)?.let { bindCard(appliedCard, it) }
        watch(FIELD_SAVED_CARD, viewModel?.savedJobsCardViewState)?.let { bindCard(savedCard, it) }
        // The list depends on the second view model, so it stays GONE until similarJobsViewModel
        // is set and its contentVisibility yields a value.
        similarJobs.visibility =
            watch(FIELD_CONTENT_VISIBILITY, similarJobsViewModel?.contentVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * Wraps the state's title, subtitle and callback in FilterSpecialCharsUseCase, the form that
     * SmallCardView.bindView takes.
     */
    private fun bindCard(card: SmallCardView, state: CardViewState) {
        SmallCardView.bindView(card, FilterSpecialCharsUseCase(state.title, state.subtitle, state.callback))
    }

    /**
     * Slot indices for watch, one per observable, counting up from 0. FIELD_COUNT is passed to
     * ObservingBinding and must equal the number of slots: 6 here, for 0 through 5.
     */
    private companion object {
        const val FIELD_APPLIED_VISIBILITY = 0
        const val FIELD_SAVED_VISIBILITY = 1
        const val FIELD_EMPTY_VISIBILITY = 2
        const val FIELD_APPLIED_CARD = 3
        const val FIELD_SAVED_CARD = 4
        const val FIELD_CONTENT_VISIBILITY = 5
        const val FIELD_COUNT = 6
    }
}
