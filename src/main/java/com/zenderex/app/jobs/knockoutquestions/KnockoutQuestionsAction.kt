package com.zenderex.app.jobs.knockoutquestions

import java.time.LocalDate

/**
 * What the user does on the knockout questions screen.
 */
sealed class KnockoutQuestionsAction {
    /** The information dialog was closed. */
    data object ClearErrors : KnockoutQuestionsAction()

    /** Submit was tapped. */
    data object Submit : KnockoutQuestionsAction()

    /** Back was tapped. */
    data object NavigateBack : KnockoutQuestionsAction()

    /** The questionnaire is left: the copy kept of it is dropped. */
    data object ClearDraft : KnockoutQuestionsAction()

    /** The file [fileHandle] (its uri) was tapped. */
    data class OpenFile(val fileHandle: String) : KnockoutQuestionsAction()

    /** The option [value] of the dropdown [questionId] was chosen. */
    data class SelectOption(val questionId: String, val value: String) : KnockoutQuestionsAction()

    /** The date typed in [questionId] now reads [value]. */
    data class SetDateValue(val questionId: String, val value: String) : KnockoutQuestionsAction()

    /** The date picker of [questionId] was tapped. */
    data class OpenDatePicker(val questionId: String) : KnockoutQuestionsAction()

    /** The text answer of [questionId] now reads [value]. */
    data class SetTextValue(val questionId: String, val value: String) : KnockoutQuestionsAction()

    /** The option [option] (its value) of the multi-select [questionId] was tapped. */
    data class ToggleOption(val questionId: String, val option: String) : KnockoutQuestionsAction()

    /** The date [date] was picked for [questionId], or the date cleared (null). */
    data class ApplyDate(val questionId: String, val date: LocalDate?) : KnockoutQuestionsAction()

    /** The number answer of [questionId] now reads [value], in [unit]. */
    data class SetNumberValue(val questionId: String, val value: String, val unit: String?) : KnockoutQuestionsAction()

    /** The checkbox [questionId] was ticked ([value] is its answer) or unticked ([value] empty). */
    data class SetCheckboxValue(val questionId: String, val value: String, val option: String?) : KnockoutQuestionsAction()

    /** [value] was chosen for the yes-or-no question [questionId]. */
    data class ToggleBoolean(val questionId: String, val value: Boolean) : KnockoutQuestionsAction()

    /** The link [link] in a question was tapped. */
    data class OpenLink(val link: String) : KnockoutQuestionsAction()

    /** The video [video] in a question was tapped. */
    data class OpenPreview(val video: String) : KnockoutQuestionsAction()

    /** Upload was tapped on the file question [questionId]: files are to be picked for it. */
    data class PickFile(val questionId: String) : KnockoutQuestionsAction()

    /** The file [fileItemId] was removed from the file question [questionId]. */
    data class RemoveUploadedFile(val questionId: String, val fileItemId: String) : KnockoutQuestionsAction()
}
