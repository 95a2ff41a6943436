package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.NextServiceError
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.domain.location.Location2
import com.zenderex.app.domain.user.exception.BadRequestException
import com.zenderex.app.domain.user.exception.InvalidResumeException
import com.zenderex.app.domain.user.exception.PayloadTooLargeException
import com.zenderex.app.domain.user.exception.UnsupportedContentTypeException
import com.zenderex.app.profile.data.CompanyNamesSuggestion
import com.zenderex.app.profile.data.DegreeNamesSuggestion
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import java.io.IOException
import java.net.URI
import java.util.concurrent.CancellationException
import logging.Logger
import mapping.ApplyOptionsMapper
import profilemodel.WorkAuthorization
import retrofit2.HttpException

@Suppress("TooManyFunctions")
class ProfileServiceProfileApiSource(
    private val apiKey: String,
    private val profileWebService: ProfileApi,
    private val taxonomiesService: TaxonomiesService,
    private val resumeDocumentWebService: ProfileLocalStore,
    private val profileDTOMapper: ProfileDtoMapper,
    private val fileHelper: FileHelper,
    private val appVersionName: String,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val gson: Gson,
    nextDependencies: NextDependencies
) : NextServiceApiSource(nextDependencies) {

    companion object

    private fun addAddressIfMissing(json: JsonObject, location: Location2?) {
        // An existing "addresses" entry is kept, and a null location adds nothing. Otherwise the
        // list holds one address.
        if (!json.has("addresses") && location != null) {
            val addresses = listOf(profileDTOMapper.toAddressDto(location))
            json.add("addresses", gson.toJsonTree(addresses))
        }
    }

    private fun addWorkAuthorizations(workAuthorizations: List<WorkAuthorization>, json: JsonObject) {
        val dtos = workAuthorizations.map { ApplyOptionsMapper.toWorkAuthorizationDto(it) }
        // Replaces any existing "workAuthorizations" value, unlike the addresses rule.
        json.add("workAuthorizations", gson.toJsonTree(dtos))
    }

    private fun createBadRequestException(exception: HttpException, error: NextServiceError?): Exception =
        if (error?.code == "InvalidResume") {
            InvalidResumeException(error.message, exception)
        } else {
            BadRequestException(error?.message, exception)
        }

    // Only 400, 413 and 415 get a specific exception; any other code is left to the general mapping.
    private fun mapHttpError(exception: HttpException): Throwable? {
        // Returning early skips parsing the error body for codes that get no specific exception.
        if (exception.code() != 400 && exception.code() != 413 && exception.code() != 415) {
            return null
        }
        val error = errorParser().parse(exception)
        return when (exception.code()) {
            400 -> createBadRequestException(exception, error)
            413 -> PayloadTooLargeException(error?.message, exception)
            415 -> UnsupportedContentTypeException(error?.message, exception)
            else -> null
        }
    }

    /**
     * Decodes a JSON string literal, e.g. "\"abc\"" gives abc. A null result, such as from "null",
     * becomes "".
     */
    private fun parseJsonString(json: String): String =
        gson.fromJson(json, String::class.java) ?: ""

    private fun Throwable.createGeneralError(
        source: ProfileServiceProfileApiSource,
        errorMapper: (HttpException) -> Throwable? = { null }
    ): Throwable = when (this) {
        is LoggingUrlException -> source.handleLoggingUrlException(this, errorMapper)
        is HttpException -> {
            HttpHelper.handleHttpException(this)
            // The caller's mapper gets the first chance. If it returns null, which the default
            // always does, the general HTTP mapping applies. The HTTP helper runs on every
            // HttpException before either mapper.
            errorMapper(this) ?: source.httpErrorMapper.toGeneralError(this)
        }
        is IOException -> NetworkException(message ?: "")
        else -> this
    }

    suspend fun generateResume(name: String): URI {
        try {
            val resume = profileWebService.generateResume(
                apiKey,
                token()
            ).a()
            val file = fileHelper.copyStreamToInternalFile(
                source = resume,
                name = name
            ) ?: throw NullPointerException("resume is null, copy to local storage failure")
            return file.toURI()
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            // A missing token is logged and rethrown as a cancellation, so coroutine callers end
            // quietly instead of showing an error. This catch must stay before the Throwable one,
            // or the token error would be mapped as a general failure.
            throw CancellationException()
        } catch (e: Throwable) {
            throw e.createGeneralError(this)
        }
    }

    suspend fun getCompanyNamesSuggestion(
        query: String,
        locale: String,
        limit: Int
    ): CompanyNamesSuggestion {
        try {
            return taxonomiesService.getCompanyNames(
                apiKey,
                query,
                locale,
                limit
            )
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw e.createGeneralError(this)
        }
    }

    suspend fun getDegreeNamesSuggestion(
        query: String,
        limit: Int
    ): DegreeNamesSuggestion {
        try {
            // The locale comes from the current app language here, while company names take it
            // from the caller.
            val locale = LanguageCodeMapper.toCode(appLanguageDataSource.currentLanguage())
            return taxonomiesService.getDegreeNames(
                apiKey,
                query,
                locale,
                limit
            )
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw e.createGeneralError(this)
        }
    }

}
