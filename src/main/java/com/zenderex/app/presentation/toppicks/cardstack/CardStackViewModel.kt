package com.zenderex.app.presentation.toppicks.cardstack

import androidx.databinding.ObservableField
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.presentation.shared.joblist.JobCardItem

/**
 * What the card stack's listener asks of its screen's view model: the cards, the swipes to apply
 * or pass, and whether the first apply and the first pass are confirmed first.
 */
interface CardStackViewModel {
    fun cardItems(): ObservableField<List<JobCardItem>>

    fun apply(position: Int, applyAction: ApplyAction)

    fun pass(position: Int, applyAction: ApplyAction)

    fun onCardDiscarded(position: Int)

    fun shouldConfirmFirstApply(): Boolean

    fun shouldConfirmFirstPass(): Boolean

    /** The first state of the confirmation dialogs' "don't show again" box. */
    fun dontShowAgainDefault(): Boolean

    /** The first apply was confirmed; [dontShowAgain] tells whether to ask again. */
    fun onConfirmFirstApply(dontShowAgain: Boolean)

    /** The first pass was confirmed; [dontShowAgain] tells whether to ask again. */
    fun onConfirmFirstPass(dontShowAgain: Boolean)
}
