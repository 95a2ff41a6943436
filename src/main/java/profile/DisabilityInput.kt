package profile

/**
 * One choice of a profile's demographic questions (a disability, an ethnicity, a gender, a
 * veteran status): the id the profile service stores and the label shown for it.
 */
data class DisabilityInput(
    val id: String,
    val label: String,
)
