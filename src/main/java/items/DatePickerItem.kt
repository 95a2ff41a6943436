package items

import java.time.LocalDate

/**
 * A date question row: the date picked, the earliest and latest dates allowed ([minDate],
 * [maxDate], shown as [minValue] and [maxValue]) and the error shown, if any.
 */
data class DatePickerItem(
    val id: String,
    val selectedDate: LocalDate?,
    val minDate: LocalDate?,
    val maxDate: LocalDate?,
    val minValue: String?,
    val maxValue: String?,
    val error: String?,
)
