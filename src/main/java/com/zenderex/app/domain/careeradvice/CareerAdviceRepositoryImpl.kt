/*
 * Implements the career advice repository by calling the network API source and turning each
 * response into a domain model through CareerAdviceMapper. Every method runs its API call inside
 * recover: a network error is logged through Timber and replaced by that method's own ServiceError
 * on the caller's Raise context. Callers must invoke these methods inside a Raise scope for the
 * matching error type, such as an either block.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.raise.Raise
import arrow.core.raise.recover
import com.alsatro.utils.language.LanguageTag
import com.zenderex.app.data.network.fx.FxError as NetworkError
import com.zenderex.app.data.network.fx.toErrorMessage as toMessage
import com.zenderex.app.data.network.next.careeradvice.FxCareerAdviceApiSource
import timber.log.Timber

class CareerAdviceRepositoryImpl(
    private val careerAdviceApiSource: FxCareerAdviceApiSource
) : CareerAdviceRepository {

    override suspend fun Raise<CareerAdviceContentTypeError>.getContentType(languageTag: LanguageTag, alias: String): CareerAdviceContentType {
        // Network errors are logged and raised again as the domain's service error
        val response = recover({ careerAdviceApiSource.getContentId(anyRaise(), languageTag.tag, alias) }) { error: NetworkError ->
            Timber.e("ServiceError: ${error.toMessage()}")
            raise(CareerAdviceContentTypeError.ServiceError(error.toMessage()))
        }
        // The mapper also gets this Raise receiver and the language tag, so mapping can stop with
        // a content type error of its own.
        return CareerAdviceMapper.toContentType(
            response,
            this,
            languageTag
        )
    }

    override suspend fun Raise<CareerAdviceError>.getArticle(languageTag: LanguageTag, alias: String): CareerAdviceArticle =
        CareerAdviceMapper.toArticle(
            recover({ careerAdviceApiSource.getArticle(anyRaise(), languageTag.tag, alias) }) { error: NetworkError ->
                Timber.e("ServiceError: ${error.toMessage()}")
                raise(CareerAdviceError.ServiceError(error.toMessage()))
            }
        )

    /**
     * Filter, page and pageSize go to the API source unchanged, including when they are null.
     */
    override suspend fun Raise<CareerAdviceArticlesPageError>.getArticlesPage(
        languageTag: LanguageTag,
        alias: String,
        filter: String?,
        page: Int?,
        pageSize: Int?
    ): CareerAdviceArticlesPage = CareerAdviceMapper.toArticlesPage(
        recover({ careerAdviceApiSource.getArticles(anyRaise(), languageTag.tag, alias, filter, page, pageSize) }) { error: NetworkError ->
            Timber.e("ServiceError: ${error.toMessage()}")
            raise(CareerAdviceArticlesPageError.ServiceError(error.toMessage()))
        }
    )
}
