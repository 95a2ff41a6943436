package com.zenderex.app.jobs.knockoutquestions.renderer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.jobs.knockoutquestions.KnockoutAction

/**
 * Draws one kind of question row of the knockout questionnaire: [layoutId] is the row's layout,
 * and the row reports what the user does through the action handler it is bound with.
 */
interface ComponentRenderer<VH : RecyclerView.ViewHolder, I> {
    val layoutId: Int

    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    fun onBindViewHolder(viewHolder: VH, item: I, actionHandler: ((KnockoutAction) -> Unit)?)
}
