package com.zenderex.app.jobs.knockoutquestions.selectanswer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.AnswerKey

/**
 * A choice question handed to the answer screen: its [answers], those already [selectedAnswers],
 * and how many may be chosen.
 */
@Parcelize
data class QuestionParams(
    val questionId: String,
    val text: String,
    val selectedAnswers: List<AnswerKey>,
    val answers: List<AnswerKey>,
    val requirementRange: RequirementRange?,
) : Parcelable {

    /**
     * At least one answer has to be chosen.
     */
    val isRequired: Boolean
        get() = (requirementRange?.minAnswers ?: 0) > 0

    /**
     * How many answers may be chosen; a missing bound does not limit.
     */
    @Parcelize
    data class RequirementRange(
        val minAnswers: Int?,
        val maxAnswers: Int?,
    ) : Parcelable
}
