package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire
import java.util.concurrent.ConcurrentHashMap

/**
 * What the device keeps of jobs' knockout questionnaires while the app runs, by job id: the
 * questionnaires fetched, and the answers given (kept until the apply is completed).
 */
class QuestionnaireLocalDataSource {

    private val questionnaires = ConcurrentHashMap<String, KnockoutQuestionnaire>()
    private val answers = ConcurrentHashMap<String, KnockoutQuestion>()

    fun save(questionnaire: KnockoutQuestion) {
        answers[questionnaire.jobId] = questionnaire
    }

    fun getDocument(jobId: String): KnockoutQuestion? = answers[jobId]

    fun deleteDocument(jobId: String) {
        answers.remove(jobId)
    }

    fun getQuestionnaire(jobId: String): KnockoutQuestionnaire? = questionnaires[jobId]

    fun cacheQuestionnaire(questionnaire: KnockoutQuestionnaire, jobId: String) {
        questionnaires[jobId] = questionnaire
    }

    fun deleteQuestionnaire(jobId: String) {
        questionnaires.remove(jobId)
    }
}
