package model

/**
 * A country the user may work in: [identifier] is the country code, [name] the country's name.
 */
data class WorkAuthorization(
    val identifier: String,
    val name: String,
)
