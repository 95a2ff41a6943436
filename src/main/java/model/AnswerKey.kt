package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One answer of a choice question: the question [questionId] and the answer [answerId] among its
 * answers.
 */
@Parcelize
data class AnswerKey(
    val questionId: String,
    val answerId: String,
) : Parcelable
