package com.zenderex.app.jobs.knockoutquestions

import components.AnswerComponent
import components.CheckboxComponent
import components.CondensedSingleChoiceComponent
import components.DatePickerComponent
import components.FileUploadComponent
import components.KnockoutQuestion
import components.LongTextComponent
import components.MultiChoiceComponent
import components.ShortTextComponent
import components.SingleChoiceComponent

/**
 * Whether the question is shown on the screen: a question that can be hidden is shown while it is
 * visible, the others always.
 */
fun isDisplayable(question: KnockoutQuestion): Boolean =
    when (question) {
        is AnswerComponent -> question.isVisible
        is CheckboxComponent -> question.isVisible
        is DatePickerComponent -> question.isVisible
        is FileUploadComponent -> question.isVisible
        is CondensedSingleChoiceComponent -> question.isVisible
        is LongTextComponent -> question.isVisible
        is MultiChoiceComponent -> question.isVisible
        is ShortTextComponent -> question.isVisible
        is SingleChoiceComponent -> question.isVisible
        else -> true
    }
