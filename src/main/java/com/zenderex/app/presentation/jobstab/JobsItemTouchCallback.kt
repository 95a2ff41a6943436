package com.zenderex.app.presentation.jobstab

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.shared.joblist.JobCardViewHolder

/**
 * Swipes on the job cards of a list: to the right applies to the job, to the left dislikes it,
 * each where the card allows it. The row springs back; the list drops the card once the action is
 * done. While a card is dragged, the side it uncovers shows the action's colour.
 */
class JobsItemTouchCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val applyBackground = ColorDrawable(ContextCompat.getColor(context, R.color.search_swipe_apply))
    private val dislikeBackground = ColorDrawable(ContextCompat.getColor(context, R.color.search_swipe_dislike))

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val item = (viewHolder as? JobCardViewHolder)?.item ?: return 0
        var directions = 0
        if (item.canApply) directions = directions or ItemTouchHelper.RIGHT
        if (item.showDislikeButton) directions = directions or ItemTouchHelper.LEFT
        return directions
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val holder = viewHolder as? JobCardViewHolder ?: return
        val item = holder.item ?: return
        // The row is put back at once; what the action changes reaches the list through its items.
        holder.bindingAdapter?.notifyItemChanged(holder.bindingAdapterPosition)
        when (direction) {
            ItemTouchHelper.RIGHT -> item.swipeApply()
            ItemTouchHelper.LEFT -> item.swipeDislike()
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        val itemView = viewHolder.itemView
        when {
            dX > 0 -> applyBackground.apply {
                setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
                draw(canvas)
            }
            dX < 0 -> dislikeBackground.apply {
                setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
                draw(canvas)
            }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
