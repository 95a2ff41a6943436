/*
 * Signals that a questionnaire request succeeded but returned no body.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

internal class QuestionnaireNotFoundException : RuntimeException()
