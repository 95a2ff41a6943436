package com.zenderex.app.jobs.knockoutquestions.domain

import java.time.LocalDate

/**
 * The questions an employer asks before an application is sent, in the order they are asked.
 */
data class KnockoutQuestionnaire(
    val id: String,
    val version: String,
    val questions: List<Question>,
) {
    /**
     * Shows the question only when the question named [parentQuestionKey] was answered with
     * [value].
     */
    data class Condition(
        val parentQuestionKey: String,
        val value: String,
    )

    /**
     * One of the options of a choice question: [text] is shown, [value] is the answer sent.
     */
    data class Option(
        val text: String,
        val value: String,
    )

    sealed interface Question {
        val key: String
        val condition: Condition?
        val text: String
        val required: Boolean

        /** One line of text or a number, as [dataType] says; bounds are lengths or values. */
        data class Text(
            override val key: String,
            override val condition: Condition?,
            override val text: String,
            override val required: Boolean,
            val dataType: DataType,
            val min: Number?,
            val max: Number?,
        ) : Question

        /** Free text of several lines, between [min] and [max] characters. */
        data class TextArea(
            override val key: String,
            override val condition: Condition?,
            override val text: String,
            override val required: Boolean,
            val min: Number?,
            val max: Number?,
        ) : Question

        /** One option out of [options]. */
        data class Select(
            override val key: String,
            override val condition: Condition?,
            override val text: String,
            override val required: Boolean,
            val options: List<Option>,
        ) : Question

        /** Between [min] and [max] options out of [options]. */
        data class MultiSelect(
            override val key: String,
            override val condition: Condition?,
            override val text: String,
            override val required: Boolean,
            val options: List<Option>,
            val min: Int?,
            val max: Int?,
        ) : Question

        /** A date between [min] and [max]. */
        data class Date(
            override val key: String,
            override val condition: Condition?,
            override val text: String,
            override val required: Boolean,
            val min: LocalDate?,
            val max: LocalDate?,
        ) : Question

        /** Between [min] and [max] attached documents. */
        data class Document(
            override val key: String,
            override val condition: Condition?,
            override val text: String,
            override val required: Boolean,
            val min: Int?,
            val max: Int?,
        ) : Question

        /** A statement to confirm by ticking it. */
        data class Checkbox(
            override val key: String,
            override val condition: Condition?,
            override val text: String,
            override val required: Boolean,
        ) : Question

        /** Information to read; [required] when it must be acknowledged. */
        data class Information(
            override val key: String,
            override val condition: Condition?,
            override val text: String,
            override val required: Boolean,
        ) : Question
    }
}
