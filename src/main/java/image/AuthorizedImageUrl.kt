package image

/**
 * An image that is loaded with a request header (the user's avatar, behind the user's token).
 */
data class AuthorizedImageUrl(
    val url: String,
    val headerName: String,
    val headerValue: String,
)
