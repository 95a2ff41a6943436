/*
 * Pushes an article screen for a given id and language onto the graph; the collection destination
 * calls it when an article is tapped. Unlike navigateToContent it pops nothing, so back returns to
 * the collection.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.navigation.NavHostController
import com.alsatro.utils.language.LanguageTag
import com.zenderex.app.domain.careeradvice.ArticleId
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType

internal class CareerAdviceArticleOpener(
    private val controller: NavHostController,
) {

    fun open(articleId: ArticleId, languageTag: LanguageTag) {
        controller.navigate(
            CareerAdviceRoute.ArticleScreen(
                article = CareerAdviceContentType.Article(
                    id = articleId,
                    languageTag = languageTag,
                ),
            ),
        )
    }
}
