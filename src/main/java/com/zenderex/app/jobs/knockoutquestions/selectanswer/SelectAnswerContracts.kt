package com.zenderex.app.jobs.knockoutquestions.selectanswer

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.IntentCompat
import com.alsatro.design.views.choicelist.AnswerSelectionMode

/**
 * Opens the answer screen for a single-choice question; gives the chosen answer, or null when the
 * screen was left without one.
 */
class SingleChoiceContract : ActivityResultContract<QuestionParams, SingleChoiceResult?>() {
    override fun createIntent(context: Context, input: QuestionParams): Intent =
        SelectAnswerActivity.newIntent(context, input, AnswerSelectionMode.SingleChoice)

    override fun parseResult(resultCode: Int, intent: Intent?): SingleChoiceResult? =
        intent.takeIf { resultCode == Activity.RESULT_OK }
            ?.let { IntentCompat.getParcelableExtra(it, RESULT_KEY, SingleChoiceResult::class.java) }
}

/**
 * Opens the answer screen for a multi-choice question; gives the chosen answers, or null when the
 * screen was left without them.
 */
class MultiChoiceContract : ActivityResultContract<QuestionParams, MultiChoiceResult?>() {
    override fun createIntent(context: Context, input: QuestionParams): Intent =
        SelectAnswerActivity.newIntent(context, input, AnswerSelectionMode.MultiChoice)

    override fun parseResult(resultCode: Int, intent: Intent?): MultiChoiceResult? =
        intent.takeIf { resultCode == Activity.RESULT_OK }
            ?.let { IntentCompat.getParcelableExtra(it, RESULT_KEY, MultiChoiceResult::class.java) }
}

/**
 * The extra the answer screen puts its result under.
 */
private const val RESULT_KEY = "select_answer_result"
