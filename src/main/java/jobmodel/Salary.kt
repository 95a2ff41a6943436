package jobmodel

/**
 * The posted pay: a range or a single value, its currency, and the translated period it is paid
 * for (e.g. "per year").
 */
data class Salary(
    val currency: String?,
    val minValue: Double?,
    val maxValue: Double?,
    val value: Double?,
    val baseType: String?,
)
