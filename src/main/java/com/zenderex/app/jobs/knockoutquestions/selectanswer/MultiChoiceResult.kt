package com.zenderex.app.jobs.knockoutquestions.selectanswer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.AnswerKey

/**
 * The answers chosen for the multi-choice question [questionId].
 */
@Parcelize
data class MultiChoiceResult(
    val questionId: String,
    val answers: List<AnswerKey>,
) : Parcelable
