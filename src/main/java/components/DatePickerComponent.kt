/*
 * Keeps a date question's answer as ISO text, so answer values and condition checks compare
 * strings, while [date] parses it back into a LocalDate.
 */
package components

import com.zenderex.app.util.formatDate
import java.time.LocalDate

/**
 * A question answered with a date, optionally between [minDate] and [maxDate]: [value] is the
 * date picked, as [formatDate] writes it.
 */
data class DatePickerComponent(
    override val id: String,
    val text: String,
    val value: String?,
    override val required: Boolean,
    val minDate: LocalDate?,
    val maxDate: LocalDate?,
    val error: String? = null,
    override val condition: Condition? = null,
    val isVisible: Boolean = true,
) : ConditionalQuestion {

    /**
     * Takes a LocalDate and stores it as formatDate writes it; a null date leaves the question
     * unanswered.
     */
    constructor(
        id: String,
        text: String,
        date: LocalDate?,
        isRequired: Boolean,
        minDate: LocalDate?,
        maxDate: LocalDate?,
        isVisible: Boolean = true,
    ) : this(
        id = id,
        text = text,
        value = date?.let { formatDate(it) },
        required = isRequired,
        minDate = minDate,
        maxDate = maxDate,
        isVisible = isVisible,
    )

    val isRequired: Boolean get() = required

    /**
     * Parses on every read; a value not in ISO form makes LocalDate.parse throw.
     */
    val date: LocalDate? get() = value?.let { LocalDate.parse(it) }

    override val answerValues: List<String> get() = listOfNotNull(value)
}
