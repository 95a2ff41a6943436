package ta

/**
 * An employment type of a job (full time, part time, ...): its lookup id and its name.
 */
data class EmploymentType(
    val id: String,
    val name: String,
)
