/*
 * Shows the question list in a RecyclerView through ListAdapter, diffing each submitted list with
 * QuestionDiff. A row's view type is the position of its question's class among the renderer map's
 * keys. The renderer for that class both creates and binds the row. While binding, the renderer
 * receives a callback that turns each KnockoutAction into a KnockoutQuestionsAction, chosen partly
 * by the question's kind, before passing it on. The only state besides the constructor arguments
 * is kinds, fixed at construction.
 */
package com.zenderex.app.jobs.knockoutquestions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.jobs.knockoutquestions.renderer.ComponentRenderer
import components.BooleanComponent
import components.DateInputComponent
import components.KnockoutQuestion
import components.NumberComponent
import java.time.ZoneId
import kotlin.reflect.KClass

/**
 * The list of the knockout questions screen: each question is drawn by the renderer [renderers]
 * holds for its kind, and what the user does on a row reaches [actionHandler] as the screen's
 * action for that question.
 */
class DiversityCommand(
    private val renderers: Map<KClass<out KnockoutQuestion>, ComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestion>>,
    private val actionHandler: (KnockoutQuestionsAction) -> Unit,
) : ListAdapter<KnockoutQuestion, RecyclerView.ViewHolder>(QuestionDiff) {

    /**
     * The keys are copied once, so within this adapter a class always has the same index. That
     * index is used as the view type.
     */
    private val kinds = renderers.keys.toList()

    /**
     * The item's exact runtime class is matched, not a supertype. A class that is missing from
     * renderers gives indexOf's -1.
     */
    override fun getItemViewType(position: Int): Int = kinds.indexOf(getItem(position)::class)

    /**
     * viewType is the index from getItemViewType, mapped back to its class and renderer. For
     * example, with kinds [AnswerComponent, NumberComponent], a NumberComponent row has type 1 and
     * is built by NumberComponent's renderer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        renderers.getValue(kinds[viewType]).createViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val question = getItem(position)
        // getValue throws if the class has no renderer. The callback captures this question, so an
        // action is translated against the question the holder was bound to most recently.
        renderers.getValue(question::class).onBindViewHolder(holder, question) { action ->
            question.actionFor(action)?.let(actionHandler)
        }
    }

    /**
     * The screen's action for what the user did on this question's row; none for the information
     * icon of a file question, which opens nothing here.
     */
    private fun KnockoutQuestion.actionFor(action: KnockoutAction): KnockoutQuestionsAction? =
        when (action) {
            is KnockoutAction.TextAnswerAction -> when (this) {
                is NumberComponent -> KnockoutQuestionsAction.SetNumberValue(action.questionId, action.text, unit)
                is DateInputComponent -> KnockoutQuestionsAction.SetDateValue(action.questionId, action.text)
                else -> KnockoutQuestionsAction.SetTextValue(action.questionId, action.text)
            }
            is KnockoutAction.AnswerTextChanged ->
                KnockoutQuestionsAction.SetTextValue(action.questionId, action.answerText)
            is KnockoutAction.DateSelected -> KnockoutQuestionsAction.ApplyDate(
                action.questionId,
                action.date?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate(),
            )
            is KnockoutAction.OptionSelected -> KnockoutQuestionsAction.ToggleOption(action.questionId, action.answer.id)
            is KnockoutAction.ChoiceAnswerAction -> when (this) {
                is BooleanComponent -> KnockoutQuestionsAction.ToggleBoolean(action.questionId, action.answer.value.toBoolean())
                else -> KnockoutQuestionsAction.SelectOption(action.questionId, action.answer.value)
            }
            is KnockoutAction.UploadClicked -> KnockoutQuestionsAction.PickFile(action.questionId)
            is KnockoutAction.InfoIconClicked -> null
            is KnockoutAction.FileDeleted -> KnockoutQuestionsAction.RemoveUploadedFile(action.questionId, action.fileId)
            is KnockoutAction.CheckboxToggled -> KnockoutQuestionsAction.SetCheckboxValue(
                action.questionId,
                if (action.checked) true.toString() else "",
                null,
            )
            // SubmitClicked is an object, so it is matched without is. With the branches above,
            // every KnockoutAction case is handled and no else is needed.
            KnockoutAction.SubmitClicked -> KnockoutQuestionsAction.Submit
        }

    /**
     * Lets ListAdapter work out which rows were inserted, removed, moved or changed when a new
     * list is submitted.
     */
    private object QuestionDiff : DiffUtil.ItemCallback<KnockoutQuestion>() {
        /**
         * Both the kind and the id must match. Two components with the same id but different
         * classes stay separate rows.
         */
        override fun areItemsTheSame(oldItem: KnockoutQuestion, newItem: KnockoutQuestion): Boolean =
            oldItem::class == newItem::class && oldItem.id == newItem.id

        /**
         * Uses the components' own equals, so a row is rebound in place only when equals sees a
         * difference.
         */
        override fun areContentsTheSame(oldItem: KnockoutQuestion, newItem: KnockoutQuestion): Boolean =
            oldItem == newItem
    }
}
