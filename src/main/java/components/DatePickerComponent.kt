package components

import java.time.LocalDate

/**
 * A question answered with a date, optionally between [minDate] and [maxDate].
 */
data class DatePickerComponent(
    override val id: String,
    val text: String,
    val date: LocalDate?,
    val isRequired: Boolean,
    val minDate: LocalDate?,
    val maxDate: LocalDate?,
    val isVisible: Boolean = true,
) : KnockoutQuestion
