package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.google.gson.d
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.domain.location.Location2
import com.zenderex.app.profile.data.SchoolSuggestions
import com.zenderex.app.profile.data.SkillSuggestions
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import logging.ErrorLogger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

class ProfileServiceProfileApiSource(
    private val profileId: String,
    private val profileApi: ProfileApi,
    private val taxonomies: TaxonomiesService,
    private val localStore: ProfileLocalStore,
    private val fileHelper: FileHelper,
    private val languageDataSource: AppLanguageDataSource,
    private val gson: d
) : NextServiceApiSource() {

    suspend fun getSchoolNameSuggestion(
        query: String,
        countryCode: String,
        count: Int
    ): SchoolSuggestions {
        val errorMapper: (HttpException) -> Throwable? = ErrorHandlers
        try {
            // The language is read on every call, so a language change applies to the next
            // suggestion request.
            val dialect = LanguageCodeMapper.toCode(languageDataSource.language())
            return taxonomies.suggestSchools(profileId, query, countryCode, dialect, count)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of surfacing an error
            ErrorLogger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            // LoggingUrlException is matched first. IOExceptions become NetworkException, with an
            // empty message when theirs is null. Anything else, including coroutine cancellation,
            // is rethrown unchanged.
            throw when (e) {
                is LoggingUrlException -> handleLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.logError(e)
                    // A null from the mapper means no specific mapping, so the generic converter
                    // handles the response.
                    errorMapper(e) ?: httpErrorConverter.convert(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun getSkillNamesSuggestion(
        query: String,
        count: Int
    ): SkillSuggestions {
        val errorMapper: (HttpException) -> Throwable? = ErrorHandlers
        try {
            val dialect = LanguageCodeMapper.toCode(languageDataSource.language())
            return taxonomies.suggestSkills(profileId, query, dialect, count)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of surfacing an error
            ErrorLogger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> handleLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.logError(e)
                    errorMapper(e) ?: httpErrorConverter.convert(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun parseResume(
        resumeFile: File,
        supportDocuments: List<ProfileSupportDocument>,
        outOfBoundLocation: Location2?
    ) {
        // Resume parsing maps HTTP failures with its own mapper rather than ErrorHandlers. The
        // fallback to httpErrorConverter is the same.
        val errorMapper: (HttpException) -> Throwable? = ParseResumeErrorMapper(this)
        try {
            // The part is always labelled PDF, whatever the file's extension.
            val contentType = "application/pdf".toMediaTypeOrNull()
            val body = resumeFile.asRequestBody(contentType)
            // The form field name is fixed, and the file's own name is sent as the filename.
            val part = MultipartBody.Part.createFormData(
                "resumeFile", resumeFile.name, body
            )
            val query = getResumeUrl()
            val parsed = localStore.uploadResume(profileId, query, part)
            // These steps run between upload and save and are given the parsed result that is
            // saved next.
            addWorkAuthorizations(supportDocuments, parsed)
            addLocation(parsed, outOfBoundLocation)
            // The query is built again for the save request instead of reusing the upload one.
            val query2 = getResumeUrl()
            profileApi.saveParsedResume(profileId, query2, parsed)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of surfacing an error
            ErrorLogger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> handleLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.logError(e)
                    errorMapper(e) ?: httpErrorConverter.convert(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    companion object
}
