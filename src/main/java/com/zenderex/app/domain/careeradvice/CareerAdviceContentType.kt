/*
 * Identifies which career advice content is meant, either a single article or a category or topic
 * collection, each tied to a language tag, in a form that is both Parcelable and serializable with
 * kotlinx.serialization.
 */
package com.zenderex.app.domain.careeradvice

import android.os.Parcelable
import com.alsatro.utils.language.LanguageTag
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed interface CareerAdviceContentType : Parcelable {

    @Serializable
    @Parcelize
    data class Article(
        val id: ArticleId,
        val languageTag: LanguageTag
    ) : CareerAdviceContentType

    /**
     * Sealed, so a when over Collection needs only the Category and Topic cases.
     */
    @Serializable
    sealed interface Collection : CareerAdviceContentType,
        Parcelable {

        @Serializable
        @Parcelize
        data class Category(
            val id: ArticleCategoryId,
            val languageTag: LanguageTag
        ) : Collection

        @Serializable
        @Parcelize
        data class Topic(
            val id: ArticleTopicId,
            val languageTag: LanguageTag
        ) : Collection

    }
}
