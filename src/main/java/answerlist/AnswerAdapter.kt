package answerlist

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alsatro.design.views.choicelist.AnswerSelectionMode

/**
 * The answers of a choice question as rows with a radio button (single choice) or a check box
 * (multi choice). A tap on a row is reported to the listener set with [onAnswerToggled]; the
 * selection shown changes only when a new list is submitted.
 */
class AnswerAdapter(
    private val selectionMode: AnswerSelectionMode,
) : ListAdapter<AdPlacement, AnswerAdapter.AnswerViewHolder>(Diff) {

    private var listener: ((AdPlacement) -> Unit)? = null

    fun onAnswerToggled(listener: (AdPlacement) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val button = when (selectionMode) {
            AnswerSelectionMode.SingleChoice -> RadioButton(parent.context)
            AnswerSelectionMode.MultiChoice -> CheckBox(parent.context)
        }
        button.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return AnswerViewHolder(button)
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val item = getItem(position)
        holder.button.text = item.answerId
        holder.button.isChecked = item.selected
        holder.button.setOnClickListener {
            // The row shows the state from the list until the next submitList.
            holder.button.isChecked = item.selected
            listener?.invoke(item)
        }
    }

    class AnswerViewHolder(val button: CompoundButton) : RecyclerView.ViewHolder(button)

    private object Diff : DiffUtil.ItemCallback<AdPlacement>() {
        override fun areItemsTheSame(oldItem: AdPlacement, newItem: AdPlacement): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: AdPlacement, newItem: AdPlacement): Boolean = oldItem == newItem
    }
}
