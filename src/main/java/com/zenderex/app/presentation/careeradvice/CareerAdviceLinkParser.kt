/*
 * Turns a career advice link, whether absolute or relative, into the article, category or topic it
 * points to, or into null when it does not match. parse first tries the link as a full URL, then
 * as a path on a fixed host. It passes the resulting URL to each parser in a sequence and keeps
 * the first non-null result.
 */
package com.zenderex.app.presentation.careeradvice

import com.alsatro.utils.language.LanguageTag
import com.zenderex.app.domain.careeradvice.ArticleCategoryId
import com.zenderex.app.domain.careeradvice.ArticleId
import com.zenderex.app.domain.careeradvice.ArticleTopicId
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class CareerAdviceLinkParser {

    private val articlesPath = "/api/career-advice/rest/articles"

    // Relative links are resolved against a placeholder host so only their path and query are used.
    private fun resolveRelativeUrl(link: String) = "https://dummy.com$link".toHttpUrlOrNull()

    /**
     * A match needs the articles path prefix plus both type and language query parameters, and the
     * content id is taken from the last path segment.
     */
    private fun parseArticleContentType(url: HttpUrl): CareerAdviceContentType? {
        if (!url.encodedPath.startsWith(articlesPath)) return null
        val contentType = url.queryParameter("type") ?: return null
        val contentId = url.pathSegments.last()
        val languageParts = (url.queryParameter("language") ?: return null).split("-")
        // The language must have at least two dash-separated parts, and the region is upper-cased.
        // For example, language=en-us becomes en-US, while language=en makes the whole parse
        // return null.
        val contentLanguageTag = "${languageParts[0]}-${languageParts.getOrNull(1)?.uppercase() ?: return null}"

        // Any type value other than article, category or topic gives null.
        return when (contentType) {
            "article" -> CareerAdviceContentType.Article(
                id = ArticleId(contentId),
                languageTag = LanguageTag(contentLanguageTag)
            )
            "category" -> CareerAdviceContentType.Collection.Category(
                id = ArticleCategoryId(contentId),
                languageTag = LanguageTag(contentLanguageTag)
            )
            "topic" -> CareerAdviceContentType.Collection.Topic(
                id = ArticleTopicId(contentId),
                languageTag = LanguageTag(contentLanguageTag)
            )
            else -> null
        }
    }

    fun parse(link: String): CareerAdviceContentType? {
        // A link that parses neither as an absolute URL nor as a relative path gives null.
        val url = link.toHttpUrlOrNull() ?: resolveRelativeUrl(link) ?: return null

        return sequenceOf(
            this::parseArticleContentType
        )
            .firstNotNullOfOrNull { it(url) }
    }
}
