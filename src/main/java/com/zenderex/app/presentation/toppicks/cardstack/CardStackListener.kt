/*
 * Turns gesture callbacks from a deck of job cards into pass or apply actions on the view model.
 * While a card is dragged, swipeContinue recomputes a direction code and shows a matching overlay
 * on the top card's tag. When the card is released, swipeEnd reads that stored code and, if
 * elasticity exceeds 300, sends it to the pass or apply handler. Each handler either opens a
 * first-time confirmation dialog or reports the current index to the view model directly. Discards
 * and taps are forwarded using an index derived from cardStack.currIndex.
 */
package com.zenderex.app.presentation.toppicks.cardstack

import android.content.Context

import androidx.core.content.ContextCompat

import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.view.ConfirmDialogs
import com.wenchao.cardstack.CardStack

import logging.Logger

import com.lorsalin.jobr.R.drawable as DrawableRes
import com.lorsalin.jobr.R.string as LabelType
import com.lorsalin.jobr.R.string as StringRes

class CardStackListener(
    private val cardStack: CardStack,
    private val viewModel: CardStackViewModel
) : CardStack.CardEventListener {
    /**
     * Reset to null at swipeStart and rewritten on every swipeContinue, so swipeEnd acts on the
     * last direction seen during the drag.
     */
    private var swipeDirection: Int? = null
    /**
     * Both overlay drawables are resolved once, from the stack's context, when the listener is
     * built.
     */
    private val applyDrawable =
        ContextCompat.getDrawable(cardStack.context, DrawableRes.applyOverlay)
    private val passDrawable =
        ContextCompat.getDrawable(cardStack.context, DrawableRes.passOverlay)

    /**
     * Returns 2 (apply), 0 (pass), 1 or 3. For example, rightward with position 3 gives 2,
     * rightward with position 2 gives 0, and not rightward with position 2 stays 3.
     */
    private fun computeDirection(isRightward: Boolean, position: Int): Int {
        var direction = 3
        if (isRightward) {
            direction = if (position == 1 || position == 3) 2 else 0
        } else {
            if (position == 0 || position == 1) direction = 1
        }
        return direction
    }

    private fun handleApplySwipe(): Boolean {
        // The index is captured before any dialog opens, but it is passed on only when no
        // confirmation is needed.
        val expectedIndex = cardStack.currIndex
        if (viewModel.shouldConfirmFirstApply()) {
            showConfirmApplyDialog(cardStack.context, viewModel.dontShowAgainDefault())
        } else {
            viewModel.onCardApply(expectedIndex, ApplyAction.SWIPE)
        }
        // Always false, even when the apply was sent, so swipeEnd() still hides the overlay.
        return false
    }

    private fun handlePassSwipe(): Boolean {
        val expectedIndex = cardStack.currIndex
        if (viewModel.shouldConfirmFirstPass()) {
            showConfirmPassDialog(cardStack.context, viewModel.dontShowAgainDefault())
        } else {
            viewModel.onCardDislike(expectedIndex, ApplyAction.SWIPE)
        }
        return false
    }

    private fun dispatchSwipe(): Boolean {
        return when (swipeDirection) {
            0 -> handlePassSwipe()
            2 -> handleApplySwipe()
            else -> false
        }
    }

    private fun showConfirmApplyDialog(context: Context, dontShowAgain: Boolean) {
        ConfirmDialogs.showConfirmDialog(
            context,
            StringRes.confirmFirstApplyTitle,
            StringRes.confirmFirstApplyMessage,
            dontShowAgain
        ) { viewModel.onConfirmFirstApply(it) }
    }

    private fun showConfirmPassDialog(context: Context, dontShowAgain: Boolean) {
        ConfirmDialogs.showConfirmDialog(
            context,
            StringRes.confirmFirstPassTitle,
            StringRes.confirmFirstPassMessage,
            dontShowAgain
        ) { viewModel.onConfirmFirstPass(it) }
    }

    override fun discarded(position: Int, direction: Int) {
        // warning: currIndex is already pointing to the next card after swipe
        val currIndex = cardStack.currIndex
        // For example, a currIndex of 5 after a swipe reports card 4 as discarded.
        val previousIndex = currIndex - 1
        Logger.debug("discarded card at $previousIndex")
        viewModel.onCardDiscarded(previousIndex)
    }

    override fun swipeStart(index: Int, elasticity: Float): Boolean {
        swipeDirection = null
        return false
    }

    override fun swipeContinue(index: Int, percentageX: Float, percentageY: Float): Boolean {
        swipeDirection = computeDirection(percentageX > percentageY, index)
        val overlay = cardStack.getTopView().getTag() as? CardOverlay
        // Opacity grows with horizontal drag: a percentageX of 200 gives 1 - 100/200 = 0.5.
        val alpha = 1f - 1f / Math.abs(percentageX) * 100f
        when (swipeDirection) {
            0 ->
                overlay?.show(
                    passDrawable,
                    LabelType.pass, alpha
                )
            2 ->
                overlay?.show(
                    applyDrawable,
                    LabelType.apply, alpha
                )
            else -> {
                overlay?.hide()
            }
        }
        return false
    }

    override fun swipeEnd(index: Int, elasticity: Float): Boolean {
        // Slow releases, with elasticity of 300 or less, skip dispatch entirely.
        val dispatched = if (elasticity > 300f) {
            dispatchSwipe()
        } else {
            false
        }
        if (!dispatched) {
            val overlay = cardStack.getTopView().getTag() as? CardOverlay
            overlay?.hide()
        }
        return dispatched
    }

    override fun topCardTapped() {
        // Assumes jobCards holds JobCardItem entries aligned with the stack's indices; the item at
        // currIndex handles the click.
        val currIndex = cardStack.currIndex
        ((viewModel.jobCards.get() as List<*>)[currIndex] as JobCardItem).onCardClick()
    }

    companion object
}
