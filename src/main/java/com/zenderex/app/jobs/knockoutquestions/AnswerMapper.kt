package com.zenderex.app.jobs.knockoutquestions

import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion.Answer
import components.ConditionalQuestion
import components.KnockoutQuestion

/**
 * The answers of a filled-in questionnaire as they are sent: one per question answered, with its
 * values; questions left unanswered are left out.
 */
object AnswerMapper {
    fun map(questions: List<KnockoutQuestion>): List<Answer> =
        questions
            .filterIsInstance<ConditionalQuestion>()
            .filter { it.answerValues.isNotEmpty() }
            .map { Answer(questionKey = it.id, values = it.answerValues) }
}
