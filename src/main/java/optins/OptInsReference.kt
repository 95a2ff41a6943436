package optins

/**
 * An opt-in the profile service offers: its id, its name in the app's language and its code.
 */
data class OptInsReference(
    val id: String,
    val name: String,
    val code: String?,
)
