package com.zenderex.app.jobs.knockoutquestions

import java.util.Date

/**
 * What the user did on a question row of the knockout questionnaire.
 */
sealed interface KnockoutAction {
    /** The short answer of [questionId] now reads [text]; [error] is the error still shown. */
    data class TextAnswerAction(val questionId: String, val text: String, val error: String?) : KnockoutAction

    /** The long answer of [questionId] now reads [answerText]; [errorText] is the error still shown. */
    data class AnswerTextChanged(
        val questionId: String,
        val answerText: String,
        val errorText: String?,
    ) : KnockoutAction

    /** The date of [questionId] was picked, or cleared (null). */
    data class DateSelected(val questionId: String, val date: Date?) : KnockoutAction

    /** The option [answer] of the multi-choice [questionId] was tapped. */
    data class OptionSelected(val questionId: String, val answer: answers.Answer) : KnockoutAction

    /** The answer [answer] of the single-choice [questionId] was chosen. */
    data class ChoiceAnswerAction(val questionId: String, val answer: ab.Answer) : KnockoutAction

    /** Upload was tapped on the file question [questionId]. */
    data class UploadClicked(val questionId: String) : KnockoutAction

    /** The info icon [infoIconId] was tapped. */
    data class InfoIconClicked(val infoIconId: String) : KnockoutAction

    /** The file [fileId] was removed from the file question [questionId]. */
    data class FileDeleted(val questionId: String, val fileId: String) : KnockoutAction

    /** The statement of the checkbox question [questionId] was ticked ([checked]) or unticked. */
    data class CheckboxToggled(val questionId: String, val checked: Boolean) : KnockoutAction

    /** The submit button was tapped. */
    data object SubmitClicked : KnockoutAction
}
