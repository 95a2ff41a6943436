package ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacing] pixels between the rows of a list (none before the first row): above each row of
 * a vertical list, left of each row of a horizontal one ([orientation], RecyclerView.VERTICAL or
 * HORIZONTAL).
 */
class SpacingItemDecoration(
    private val spacing: Int,
    private val orientation: Int = RecyclerView.VERTICAL,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val gap = if (position > 0) spacing else 0
        if (orientation == RecyclerView.HORIZONTAL) outRect.left = gap else outRect.top = gap
    }
}
