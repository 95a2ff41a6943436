package com.zenderex.app.util

/**
 * Whether the employer's knockout questions are asked before an apply: remote config decides,
 * unless the switch kept on the device forces them on.
 */
interface KnockoutQuestionsManager {

    suspend fun getForceEnabledKnockoutQuestions(): Boolean

    suspend fun setForceEnabledKnockoutQuestions(enabled: Boolean)

    suspend fun shouldShowKnockoutQuestions(): Boolean
}
