package com.zenderex.app.domain.careeradvice

import com.alsatro.utils.language.LanguageTag
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.Locale

/**
 * Reads a career advice link: the alias is its last path segment, the language its "language"
 * query parameter, or the device's language when the link has none.
 */
class CareerAdviceDefaults : CareerAdviceContentTypeMapper {

    override fun map(url: String): Pair<LanguageTag, String>? {
        val httpUrl = url.toHttpUrlOrNull() ?: return null
        val alias = httpUrl.pathSegments.lastOrNull { it.isNotBlank() } ?: return null
        val language = httpUrl.queryParameter(LANGUAGE_PARAMETER)?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().toLanguageTag()
        return LanguageTag(language) to alias
    }

    private companion object {
        const val LANGUAGE_PARAMETER = "language"
    }
}
