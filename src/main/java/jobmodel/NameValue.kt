package jobmodel

/**
 * A lookup value with its translated text, e.g. the employment type "FULL_TIME" shown as "Full-time".
 */
data class NameValue(
    val name: String,
    val value: String,
)
