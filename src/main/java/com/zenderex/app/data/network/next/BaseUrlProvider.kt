package com.zenderex.app.data.network.next

/**
 * Turns the paths that the services return (images, logos) into full URLs on [baseUrl].
 */
class BaseUrlProvider(
    private val baseUrl: String,
) {

    /**
     * A full URL is returned as it is; a path is put after the base URL; null or blank gives
     * null.
     */
    fun resolveUrl(path: String?): String? {
        if (path.isNullOrBlank()) return null
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        return baseUrl.trimEnd('/') + "/" + path.trimStart('/')
    }
}
