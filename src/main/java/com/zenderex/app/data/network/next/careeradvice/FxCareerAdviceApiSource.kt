package com.zenderex.app.data.network.next.careeradvice

import arrow.core.raise.Raise
import com.zenderex.app.data.network.dto.ArticleDetailDto
import com.zenderex.app.data.network.dto.ArticlesPageDto
import com.zenderex.app.data.network.dto.ContentIdDto
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.domain.errors.EmptyTokenError
import arrow.core.nonFatalOrThrow
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

class FxCareerAdviceApiSource(
    private val apiKey: String,
    private val careerAdviceService: CareerAdviceService,
    nextDependencies: NextDependencies,
) : FxApiSource(nextDependencies) {

    suspend fun getContentId(
        raise: Raise<Any>,
        locale: String,
        id: String,
    ): ContentIdDto = runSafeNetworkCall(
        raise = raise,
        call = { careerAdviceService.getContentId(locale, apiKey, id) },
    )

    suspend fun getArticle(
        raise: Raise<Any>,
        locale: String,
        id: String,
    ): ArticleDetailDto = runSafeNetworkCall(
        raise = raise,
        call = { careerAdviceService.getArticle(id, locale, apiKey) },
    )

    suspend fun getArticles(
        raise: Raise<Any>,
        locale: String,
        query: String?,
        location: String?,
        page: Int?,
        pageSize: Int?,
    ): ArticlesPageDto = runSafeNetworkCall(
        raise = raise,
        call = { careerAdviceService.getArticles(locale, apiKey, query, location, "created", page, pageSize) },
    )

    /**
     * Every failure ends in raise.raise, which never returns, so this function returns a value
     * only when the call succeeds.
     */
    private suspend inline fun <T> runSafeNetworkCall(
        raise: Raise<Any>,
        call: suspend () -> T,
    ): T {
        val failure: Throwable = try {
            // Success returns straight from here, so the code after the outer try runs only on
            // failure.
            return try {
                call()
            } catch (e: EmptyTokenError) {
                // A missing token is treated as a cancellation
                throw CancellationException()
            }
        } catch (e: Throwable) {
            e
        }
        val error = failure.nonFatalOrThrow()
        // Branches on the mapped exception, not the original one.
        when (error) {
            is HttpException -> {
                // Runs before raising, because nothing after raise.raise executes.
                HttpHelper.report(error)
                raise.raise(FxHttpError(error.code(), client.extractUrl(error)))
            }
            is IOException -> raise.raise(FxNetworkError(error))
            else -> raise.raise(FxMessageError(error.message))
        }
    }
}
