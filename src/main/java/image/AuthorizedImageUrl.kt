package image

/**
 * An image address that needs one request header (such as Authorization) to load.
 */
data class AuthorizedImageUrl(
    val url: String,
    val headerName: String,
    val headerValue: String,
)
