package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls the list smoothly to [position] after [delayMillis], so that a change of the list
 * (a row removed, say) is laid out first. A position outside the list is clamped to its ends.
 */
fun RecyclerView.smoothScroll(position: Int, delayMillis: Long) {
    postDelayed({
        val count = adapter?.itemCount ?: 0
        if (count > 0) {
            smoothScrollToPosition(position.coerceIn(0, count - 1))
        }
    }, delayMillis)
}
