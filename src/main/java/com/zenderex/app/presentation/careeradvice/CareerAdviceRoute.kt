/*
 * Defines the serializable navigation destinations for the career advice flow: a loader screen,
 * and collection and article screens that carry their content type as arguments.
 */
package com.zenderex.app.presentation.careeradvice

import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import kotlinx.serialization.Serializable

@Serializable
sealed class CareerAdviceRoute {
    @Serializable
    data object LoaderScreen : CareerAdviceRoute()

    @Serializable
    data class CollectionScreen(val contentType: CareerAdviceContentType.Collection) : CareerAdviceRoute()

    @Serializable
    data class ArticleScreen(val article: CareerAdviceContentType.Article) : CareerAdviceRoute()
}
