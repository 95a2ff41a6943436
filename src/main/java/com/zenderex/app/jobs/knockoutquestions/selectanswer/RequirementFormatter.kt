/*
 * Chooses the hint from which answer bounds are given, most specific case first; with neither
 * bound it returns an empty string.
 */
package com.zenderex.app.jobs.knockoutquestions.selectanswer

import android.content.Context
import com.lorsalin.jobr.R

/**
 * The hint telling how many answers may be chosen.
 */
object RequirementFormatter {
    fun format(context: Context, minAnswers: Int?, maxAnswers: Int?): String = when {
        // Equal bounds, say 2 and 2, give the exact-count hint rather than a range.
        minAnswers != null && maxAnswers != null && minAnswers == maxAnswers ->
            context.getString(R.string.apply_answers_exactly, minAnswers)
        minAnswers != null && maxAnswers != null ->
            context.getString(R.string.apply_answers_between, minAnswers, maxAnswers)
        minAnswers != null -> context.getString(R.string.apply_answers_at_least, minAnswers)
        maxAnswers != null -> context.getString(R.string.apply_answers_up_to, maxAnswers)
        else -> ""
    }
}
