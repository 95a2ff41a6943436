// Stand-in for the card stack view of AndroidSwipeableCardStack (com.wenchao.cardstack), which
// no registry serves: only the members the app calls. A stack of card views from an ArrayAdapter;
// the top card follows the finger and, when the listener accepts the release, leaves toward the
// quadrant it was thrown to.
package com.wenchao.cardstack

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import kotlin.math.abs
import kotlin.math.hypot

class CardStack @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    /**
     * What happens to the top card. A section or direction is a quadrant: 0 top left, 1 top
     * right, 2 bottom left, 3 bottom right.
     */
    interface CardEventListener {
        /** The finger lifted after dragging [distance] pixels; true discards the card. */
        fun swipeEnd(section: Int, distance: Float): Boolean

        /** A drag started in [section]. */
        fun swipeStart(section: Int, distance: Float): Boolean

        /** The card was dragged by ([distanceX], [distanceY]) pixels so far. */
        fun swipeContinue(section: Int, distanceX: Float, distanceY: Float): Boolean

        /** The card at [mIndex] left toward [direction]; [currIndex] is already on the next one. */
        fun discarded(mIndex: Int, direction: Int)

        /** The top card was tapped. */
        fun topCardTapped()
    }

    /** The adapter position of the card on top. */
    var currIndex: Int = 0
        private set

    private var adapter: ArrayAdapter<*>? = null
    private var listener: CardEventListener? = null
    private var topView: View? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f
    private var downY = 0f
    private var section = 0
    private var dragging = false

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() = loadCards()

        override fun onInvalidated() = loadCards()
    }

    fun setAdapter(adapter: ArrayAdapter<*>) {
        this.adapter?.unregisterDataSetObserver(dataSetObserver)
        this.adapter = adapter
        adapter.registerDataSetObserver(dataSetObserver)
        loadCards()
    }

    fun setListener(listener: CardEventListener) {
        this.listener = listener
    }

    /** The card on top; there must be one. */
    fun getTopView(): View = checkNotNull(topView) { "The card stack is empty" }

    /** Throws the top card toward [direction] (a quadrant), as if swiped there. */
    fun discardTop(direction: Int) {
        val card = topView ?: return
        val dx = if (direction == 0 || direction == 2) -width.toFloat() * 2 else width.toFloat() * 2
        val dy = if (direction == 0 || direction == 1) -height.toFloat() else height.toFloat()
        card.animate().translationX(dx).translationY(dy).setDuration(ANIMATION_MS)
            .withEndAction { onDiscarded(direction) }
            .start()
    }

    /** Shows the adapter's cards again, from the first one when [resetIndex]. */
    fun reset(resetIndex: Boolean) {
        if (resetIndex) currIndex = 0
        loadCards()
    }

    private fun onDiscarded(direction: Int) {
        val discardedIndex = currIndex
        currIndex++
        loadCards()
        listener?.discarded(discardedIndex, direction)
    }

    private fun loadCards() {
        removeAllViews()
        topView = null
        val adapter = adapter ?: return
        val last = minOf(adapter.count, currIndex + STACK_SIZE) - 1
        // Added from the bottom of the stack up, so the current card is drawn last, on top.
        for (position in last downTo currIndex) {
            val card = adapter.getView(position, null, this)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(card, params)
            topView = card
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (topView == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(event)
            MotionEvent.ACTION_MOVE ->
                if (!dragging && hypot(event.x - downX, event.y - downY) > touchSlop) {
                    dragging = true
                    listener?.swipeStart(section, 0f)
                }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val card = topView ?: return false
        val dx = event.x - downX
        val dy = event.y - downY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(event)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && hypot(dx, dy) > touchSlop) {
                    dragging = true
                    listener?.swipeStart(section, 0f)
                }
                if (dragging) {
                    card.translationX = dx
                    card.translationY = dy
                    listener?.swipeContinue(section, dx, dy)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    listener?.topCardTapped()
                } else if (listener?.swipeEnd(section, hypot(dx, dy)) == true) {
                    discardTop(quadrantOf(dx, dy))
                } else {
                    card.animate().translationX(0f).translationY(0f).setDuration(ANIMATION_MS).start()
                }
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                card.animate().translationX(0f).translationY(0f).setDuration(ANIMATION_MS).start()
                dragging = false
            }
        }
        return true
    }

    private fun startDrag(event: MotionEvent) {
        downX = event.x
        downY = event.y
        dragging = false
        section = quadrantOf(event.x - width / 2f, event.y - height / 2f)
    }

    private fun quadrantOf(x: Float, y: Float): Int {
        val right = x > 0 || (x == 0f && abs(y) == 0f)
        val bottom = y > 0
        return (if (bottom) 2 else 0) + (if (right) 1 else 0)
    }

    private companion object {
        const val STACK_SIZE = 4
        const val ANIMATION_MS = 250L
    }
}
