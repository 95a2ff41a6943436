/*
 * Keeps one knockout question's answers as a map from answer to selected flag, seeded from the
 * question's earlier selections, and rewrites that map as the user taps answers under single- or
 * multi-choice rules. Submitting reads the same map: a required question with nothing selected
 * emits an error message event, and any other case emits the navigation event.
 */
package com.zenderex.app.jobs.knockoutquestions.selectanswer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import model.AnswerKey as Answer
import com.alsatro.design.views.choicelist.AnswerSelectionMode
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.util.update
import com.zenderex.app.jobs.knockoutquestions.selectanswer.QuestionParams as KnockoutQuestion
import com.zenderex.app.jobs.knockoutquestions.selectanswer.SelectAnswerCommand.Done as NavigationEvent
import livedata.EventLiveData
import com.lorsalin.jobr.R.string as AppStrings
import messages.ErrorMapper as TextResolver

class SelectAnswerViewModel(
    private val question: KnockoutQuestion,
    private val selectionMode: AnswerSelectionMode
) : ViewModel() {

    companion object {
        val screenName = AppScreenName.SELECT_KO_Q_ANSWER
    }

    /**
     * associateWith keeps the order of question.answers, so selections lists answers in the
     * question's order.
     */
    private val _state = MutableLiveData(buildState())
    val state: LiveData<SelectionState> = _state

    val navigationEvent = EventLiveData<NavigationEvent>()

    val messageEvent = EventLiveData<TextResolver>()

    /**
     * Returns a list of selected answers from the current UI state selections.
     */
    fun getSelectedAnswers(): List<Answer> =
        _state.value?.selections
            ?.filterValues { isSelected -> isSelected }
            ?.keys
            .orEmpty()
            .toList()

    fun onAnswerSelected(answer: Answer) {
        // Any other selection mode leaves the state unchanged.
        when (selectionMode) {
            AnswerSelectionMode.SingleChoice -> selectSingleChoice(answer)
            AnswerSelectionMode.MultiChoice -> toggleMultiChoice(answer)
            else -> Unit
        }
    }

    fun onSubmit() {
        // Only required questions block submission, so an optional question with no selection
        // still navigates.
        if (isRequired() && !hasSelectedAnswers()) {
            messageEvent.value = TextResolver.map(AppStrings.answerRequiredError)
        } else {
            navigationEvent.value = NavigationEvent
        }
    }

    private fun buildState() =
        SelectionState(
            question.answers.associateWith { question.selectedAnswers.contains(it) }
        )

    // Clears every other selection and toggles the chosen answer.
    private fun selectSingleChoice(answer: Answer) {
        _state.update { currentState ->
            val selectedAnswer = currentState.selections[answer] ?: false
            // Tapping the selected answer clears it, so zero selections can result: {A=true,
            // B=false} tapping A gives {A=false, B=false}, while tapping B gives {A=false,
            // B=true}.
            val newSelections = currentState.selections.mapValues { false }.toMutableMap()
            newSelections[answer] = !selectedAnswer
            currentState.copy(selections = newSelections)
        }
    }

    private fun toggleMultiChoice(answer: Answer) {
        _state.update { currentState ->
            val newSelections = currentState.selections.toMutableMap()
            // An answer absent from the map is added as selected rather than ignored.
            newSelections[answer] = !(newSelections[answer] ?: false)
            currentState.copy(selections = newSelections)
        }
    }

    private fun isRequired() = question.isRequired

    private fun hasSelectedAnswers(): Boolean = getSelectedAnswers().isNotEmpty()

}
