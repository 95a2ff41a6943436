package com.zenderex.app.jobs.knockoutquestions.selectanswer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.AnswerKey

/**
 * The answer chosen for the single-choice question [questionId], or null when none is.
 */
@Parcelize
data class SingleChoiceResult(
    val questionId: String,
    val answer: AnswerKey?,
) : Parcelable
