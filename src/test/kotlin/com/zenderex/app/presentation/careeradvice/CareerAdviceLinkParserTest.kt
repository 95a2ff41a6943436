/*
 * Feeds CareerAdviceLinkParser links under the career advice articles API path and checks the
 * typed content it returns. The id comes from the last path segment, the content kind from the
 * type parameter and the language from the language parameter.
 */
package com.zenderex.app.presentation.careeradvice

import com.alsatro.utils.language.LanguageTag
import com.zenderex.app.domain.careeradvice.ArticleCategoryId
import com.zenderex.app.domain.careeradvice.ArticleId
import com.zenderex.app.domain.careeradvice.ArticleTopicId
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType.Article
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType.Collection.Category
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType.Collection.Topic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Links inside career advice articles open the article, category or topic they name.
 */
class CareerAdviceLinkParserTest {

    private val parser = CareerAdviceLinkParser()
    private val path = "/api/career-advice/rest/articles"

    @Test
    fun absoluteAndRelativeLinksNameTheirContentAndLanguage() {
        assertEquals(
            Article(ArticleId("42"), LanguageTag("en-US")),
            parser.parse("https://jobr.lorsalin.com$path/42?type=article&language=en-us"),
        )
        // Relative links parse too, and the language region is upper-cased: fr-fr becomes fr-FR,
        // as en-us became en-US above.
        assertEquals(Category(ArticleCategoryId("7"), LanguageTag("fr-FR")), parser.parse("$path/7?type=category&language=fr-fr"))
        // The order of the query parameters does not matter.
        assertEquals(Topic(ArticleTopicId("9"), LanguageTag("en-GB")), parser.parse("$path/9?language=en-GB&type=topic"))
    }

    @Test
    fun otherLinksAreNoContent() {
        // An unknown type, a missing language or a different path each give null.
        assertNull(parser.parse("$path/9?type=video&language=en-us"))
        assertNull(parser.parse("$path/9?type=article"))
        assertNull(parser.parse("/career-advice/9?type=article&language=en-us"))
    }
}
