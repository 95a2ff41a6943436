package com.zenderex.app.presentation.toppicks.cardstack

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.shared.joblist.JobCardItem

/**
 * The cards of the top picks' stack, one job each. Each card view carries its [CardOverlay] as
 * its tag, which the stack's listener shows while the card is dragged.
 */
class CardStackAdapter(context: Context) : ArrayAdapter<JobCardItem>(context, R.layout.toppicks_item_card) {

    /**
     * Replaces the cards; the stack is told of the change.
     */
    fun setJobCards(jobCards: List<JobCardItem>) {
        clear()
        addAll(jobCards)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.toppicks_item_card, parent, false)
        val card = checkNotNull(getItem(position))
        view.findViewById<TextView>(R.id.cardTitle).text = card.title
        view.findViewById<TextView>(R.id.cardCompany).text = card.company
        view.findViewById<TextView>(R.id.cardLocation).text = card.locations
        view.findViewById<TextView>(R.id.cardDate).text = card.displayDate
        view.findViewById<TextView>(R.id.cardDescription).text = card.description
        view.tag = CardOverlay(
            view.findViewById(R.id.cardOverlay),
            view.findViewById(R.id.cardOverlayIcon),
            view.findViewById(R.id.cardOverlayLabel),
        )
        return view
    }
}
