package com.zenderex.app.jobs.knockoutquestions.renderer

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import com.lorsalin.jobr.R
import items.RequirementKind
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The hint under a question telling its bounds: at least [atLeast], up to [upTo], between
 * [between] or exactly [exactly] (each a string resource with the bounds as arguments).
 */
class RangeFormatter(
    @StringRes private val atLeast: Int,
    @StringRes private val upTo: Int,
    @StringRes private val between: Int,
    @StringRes private val exactly: Int,
) {
    fun format(context: Context, min: Int?, max: Int?): String = formatBounds(context, min, max)

    /**
     * For decimal bounds, kept as written (2.5 stays "2.5").
     */
    fun formatDecimal(context: Context, min: String?, max: String?): String = formatBounds(context, min, max)

    private fun formatBounds(context: Context, min: Any?, max: Any?): String = when {
        min != null && max != null && min == max -> context.getString(exactly, min)
        min != null && max != null -> context.getString(between, min, max)
        min != null -> context.getString(atLeast, min)
        max != null -> context.getString(upTo, max)
        else -> ""
    }
}

/**
 * The formatters of the short-answer rows.
 */
object FormatterProvider {
    fun textLengthFormatter(): RangeFormatter = RangeFormatter(
        R.string.apply_ko_length_at_least,
        R.string.apply_ko_length_up_to,
        R.string.apply_ko_length_between,
        R.string.apply_ko_length_exactly,
    )

    fun numberRangeFormatter(): RangeFormatter = RangeFormatter(
        R.string.apply_ko_value_at_least,
        R.string.apply_ko_value_up_to,
        R.string.apply_ko_value_between,
        R.string.apply_ko_value_exactly,
    )
}

/**
 * The length hint of a long answer.
 */
fun longTextFormatter(): RangeFormatter = FormatterProvider.textLengthFormatter()

/**
 * The hint on how many options of a multi-choice question may be selected.
 */
fun multiChoiceFormatter(): RangeFormatter = RangeFormatter(
    R.string.apply_answers_at_least,
    R.string.apply_answers_up_to,
    R.string.apply_answers_between,
    R.string.apply_answers_exactly,
)

/**
 * A question's label, marked with a red " *" when it must be answered.
 */
object RequirementText {
    fun buildLabel(label: String, isRequired: Boolean): CharSequence {
        val builder = SpannableStringBuilder(label)
        if (isRequired) {
            val start = builder.length
            builder.append(" *")
            builder.setSpan(ForegroundColorSpan(REQUIRED_MARK_COLOR), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    private const val REQUIRED_MARK_COLOR = 0xFFD32F2F.toInt()
}

/**
 * The heading [requirementValue] of a question, marked as [RequirementText.buildLabel] does when
 * [requirementKind] says it must be answered.
 */
fun formatRequirementHeading(requirementKind: RequirementKind, requirementValue: String): CharSequence =
    RequirementText.buildLabel(requirementValue, requirementKind == RequirementKind.Required)

/**
 * The hint telling the dates a date question takes.
 */
interface RequirementFormatter {
    fun format(context: Context, minDate: LocalDate?, maxDate: LocalDate?): String
}

fun provideRequirementFormatter(): RequirementFormatter = object : RequirementFormatter {
    private val dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    override fun format(context: Context, minDate: LocalDate?, maxDate: LocalDate?): String = when {
        minDate != null && maxDate != null ->
            context.getString(R.string.apply_ko_date_between, dateFormat.format(minDate), dateFormat.format(maxDate))
        minDate != null -> context.getString(R.string.apply_ko_date_from, dateFormat.format(minDate))
        maxDate != null -> context.getString(R.string.apply_ko_date_until, dateFormat.format(maxDate))
        else -> ""
    }
}

/**
 * The range of a date question as the question gives it: "from – to", or the one bound it has.
 */
fun buildRequirementText(minValue: String?, maxValue: String?): String =
    listOfNotNull(minValue, maxValue).joinToString(" – ")
