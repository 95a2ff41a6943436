package com.zenderex.app.presentation.toppicks.cardstack

import com.alsatro.design.util.binding.NonNullObservableField
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.presentation.shared.joblist.JobCardItem

/**
 * The view model behind a card stack: its cards, what is done to the card at a position (0-based
 * in [jobCards]), the state of the stack's drag and animation, and whether the first apply and
 * the first pass by swipe are confirmed first.
 */
interface CardStackViewModel {
    val jobCards: NonNullObservableField<List<JobCardItem>>

    fun onCardAppeared(position: Int)

    fun onCardApply(position: Int?, applyAction: ApplyAction)

    fun onCardDislike(position: Int?, applyAction: ApplyAction)

    fun onSaveCard(position: Int?)

    /** The stack discarded the card at [position]. */
    fun onCardDiscarded(position: Int)

    fun onDragStateChanged(isDragging: Boolean)

    fun onAnimationStateChanged(isAnimating: Boolean)

    fun isDragging(): Boolean

    fun isAnimating(): Boolean

    fun isRewinding(): Boolean

    fun shouldConfirmFirstApply(): Boolean

    fun shouldConfirmFirstPass(): Boolean

    /** The first state of the confirmation dialogs' "don't show again" box. */
    fun dontShowAgainDefault(): Boolean

    /** The first apply was confirmed; [dontShowAgain] tells whether to ask again. */
    fun onConfirmFirstApply(dontShowAgain: Boolean)

    /** The first pass was confirmed; [dontShowAgain] tells whether to ask again. */
    fun onConfirmFirstPass(dontShowAgain: Boolean)
}
