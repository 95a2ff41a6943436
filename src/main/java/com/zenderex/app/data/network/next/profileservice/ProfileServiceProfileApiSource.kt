/*
 * Wraps the profile, resume and taxonomy web calls behind suspend functions and turns their
 * failures into the app's error types. Each public method builds a request body, calls the web
 * service with `apiKey` and, for most calls, the user token from `token()`, and maps the response
 * through `profileDTOMapper`, the `mappers` functions or `ApplyOptionsMapper`. An
 * `EmptyTokenError` is logged and rethrown as a `CancellationException`, so a missing token
 * cancels the coroutine instead of failing it. Other failures go through the same order of checks:
 * `LoggingUrlException` goes to `mapException`, `HttpException` is reported and then given to an
 * endpoint mapper with the client's parsing as fallback, any other `IOException` becomes
 * `NetworkException`, and anything else is rethrown unchanged. That chain is written out in most
 * methods and shared through `createGeneralError`, `safeCall`, `mapError` and `tryReturn` in the
 * rest.
 */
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
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.profileservice.request.AddressRequestBody
import com.zenderex.app.data.network.next.profileservice.request.NativeAppInstanceRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateDisabilityRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateEthnicityRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateGenderRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateSkillBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateSkillsRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateUserInfoRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateVeteranStatusRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateVisibilityStatusRequestBody
import com.zenderex.app.data.network.next.profileservice.request.toUpdateRequestBody
import com.zenderex.app.data.network.next.profileservice.response.AddressDTO
import com.zenderex.app.data.network.next.profileservice.response.OptinDTO
import com.zenderex.app.data.network.next.profileservice.response.ProfileDTO
import com.zenderex.app.data.network.next.profileservice.response.WorkAuthorizationsDto
import com.zenderex.app.profile.data.JobTitleSuggestion
import com.zenderex.app.profile.data.SchoolSuggestions
import com.zenderex.app.profile.data.SkillSuggestions
import java.io.File
import mappers.mapToEducation
import mappers.mapToEducationDto
import mappers.mapToExperience
import mappers.mapToExperienceDto
import profile.DisabilityInput
import model.EducationItem
import model.ExperienceItem
import encoding.ParamEncoder
import model.Skill
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Holds no mutable state of its own, so the methods do not depend on each other's call order; only
 * `parseResume` chains two service calls. `apiKey` goes with every request, `appVersionName` is
 * sent only in native app instance bodies, and `gson` encodes the raw JSON values that some
 * endpoints take as bodies. `client`, `token()`, `bearer()` and `mapException` are used here but
 * come from `NextServiceApiSource`.
 */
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

    /**
     * Both conditions must hold: an address the resume parser already put under "addresses" is
     * kept, and a null location adds nothing. Otherwise the one location is wrapped in a
     * one-element list, so the JSON always gets an array and never a bare object.
     */
    private fun addAddressIfMissing(json: JsonObject, location: Location2?) {
        if (!json.has("addresses") && location != null) {
            val addresses = listOf(profileDTOMapper.toAddressDto(location))
            json.add("addresses", gson.toJsonTree(addresses))
        }
    }

    /**
     * `JsonObject.add` replaces any "workAuthorizations" member the parser produced, so the
     * caller's list wins. An empty list still replaces it with an empty array; `parseResume` skips
     * this call only when the list is null.
     */
    private fun addWorkAuthorizations(workAuthorizations: List<WorkAuthorization>, json: JsonObject) {
        val dtos = workAuthorizations.map { ApplyOptionsMapper.toWorkAuthorizationDto(it) }
        json.add("workAuthorizations", gson.toJsonTree(dtos))
    }

    /**
     * Only the service error code "InvalidResume" gets its own exception. Any other 400, including
     * one whose body could not be parsed (`error` is null), becomes `BadRequestException` with a
     * possibly null message.
     */
    private fun createBadRequestException(exception: HttpException, error: NextServiceError?): Exception =
        if (error?.code == "InvalidResume") {
            InvalidResumeException(error.message, exception)
        } else {
            BadRequestException(error?.message, exception)
        }

    // Only 400, 413 and 415 get a specific exception; any other code is left to the general mapping.
    private fun mapHttpError(exception: HttpException): Throwable? {
        if (exception.code() != 400 && exception.code() != 413 && exception.code() != 415) {
            return null
        }
        // The error body is parsed only after the code check, and at most once. It may be null, so
        // every exception below is built with a nullable message; for example, a 413 with no
        // readable body gives `PayloadTooLargeException(null, exception)`.
        val error = client.parseErrorBody(exception)?.error
        return when (exception.code()) {
            400 -> createBadRequestException(exception, error)
            413 -> PayloadTooLargeException(error?.message, exception)
            415 -> UnsupportedContentTypeException(error?.message, exception)
            else -> null
        }
    }

    /**
     * Reverses the JSON string encoding used for `updateSummary`: a raw response of `"Hello"` with
     * its quotes comes back as `Hello`. A null result from Gson becomes an empty string rather
     * than null.
     */
    private fun parseJsonString(json: String): String =
        gson.fromJson(json, String::class.java) ?: ""

    /**
     * The extension takes `source` explicitly and is called as `e.createGeneralError(this)`, which
     * lets it reach `mapException` and `client`. With the default mapper, which returns null,
     * every `HttpException` falls through to `client.parseHttpException`.
     */
    private fun Throwable.createGeneralError(
        source: ProfileServiceProfileApiSource,
        errorMapper: (HttpException) -> Throwable? = { null }
    ): Throwable = when (this) {
        is LoggingUrlException -> source.mapException(this, errorMapper)
        is HttpException -> {
            // Reporting comes before mapping, so every HTTP failure is reported whether or not the
            // mapper has a specific exception for it.
            HttpHelper.report(this)
            errorMapper(this) ?: source.client.parseHttpException(this)
        }
        is IOException -> NetworkException(message ?: "")
        else -> this
    }

    /**
     * Downloads the generated resume and stores it as an internal file named `name`, returning
     * that file's URI.
     */
    suspend fun generateResume(name: String): URI {
        try {
            val resume = profileWebService.generateResume(
                apiKey,
                token()
            ).byteStream()
            // A null from the copy is turned into a `NullPointerException`. That is neither an
            // `HttpException` nor an `IOException`, so `createGeneralError` rethrows it unchanged.
            val file = fileHelper.copyStreamToInternalFile(
                stream = resume,
                name = name
            ) ?: throw NullPointerException("resume is null, copy to local storage failure")
            return file.toURI()
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            // Rethrowing as `CancellationException` makes coroutine machinery treat a missing
            // token as cancellation, so callers that only catch failures do not see it as an
            // error.
            throw CancellationException()
        } catch (e: Throwable) {
            // Any other failure, including the null-copy one above, is converted by the shared
            // extension with its default mapper.
            throw e.createGeneralError(this)
        }
    }

    /**
     * Sends only `apiKey` and no user token. The locale is supplied by the caller, unlike the
     * degree, job title, school and skill lookups, which take it from the app language.
     */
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
            // The app's language setting is turned into a language tag, and its `tag` string is
            // sent as the locale for the taxonomy lookup.
            val locale = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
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

    /**
     * Fetches the profile DTO as it comes from the service; it is not mapped here.
     */
    suspend fun getProfile(): ProfileDTO {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            return profileWebService.getProfile(apiKey, token())
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            // Same order as `createGeneralError`, but with `ErrorHandlers.defaultMapper` in place
            // of the always-null default.
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * The language tag is resolved inside the try, so a failure while reading the app language
     * goes through the same mapping as a failed request.
     */
    suspend fun getJobTitleSuggestion(
        text: String,
        placeType: String,
        limit: Int,
    ): JobTitleSuggestion {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            return taxonomiesService.getJobTitleSuggestion(
                apiKey,
                text,
                placeType,
                LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag,
                limit,
            )
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it.
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Streams the stored resume into an internal file called `fileName`. A null from the copy
     * becomes a `NullPointerException`, which the `else` branch rethrows as is.
     */
    suspend fun getResumeDocument(fileName: String): URI {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            val response = profileWebService.getResumeDocument(apiKey, token())
            return fileHelper.copyStreamToInternalFile(
                response.byteStream(),
                fileName,
            )?.toURI() ?: throw NullPointerException("resume is null, copy to local storage failure")
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Reads the version recorded for this platform's native app instance.
     */
    suspend fun getNativeAppVersion(platformName: String): String? {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            val data =
                profileWebService.getNativeAppInstance(
                    token(),
                    platformName,
                    apiKey,
                )
            // A response without a body yields null instead of an error, so callers must handle a
            // null version.
            return data.body()?.appVersion
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * The country code comes from the caller and the dialect from the app language, so both narrow
     * the school suggestions.
     */
    suspend fun getSchoolNameSuggestion(
        query: String,
        countryCode: String,
        limit: Int
    ): SchoolSuggestions {
        val errorMapper: (HttpException) -> Throwable? = ErrorHandlers
        try {
            val dialect = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
            return taxonomiesService.suggestSchools(apiKey, query, countryCode, dialect, limit)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of surfacing an error
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * The skill lookup takes no country, only the query, the app-language dialect and the limit.
     */
    suspend fun getSkillNamesSuggestion(
        query: String,
        limit: Int
    ): SkillSuggestions {
        val errorMapper: (HttpException) -> Throwable? = ErrorHandlers
        try {
            val dialect = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
            return taxonomiesService.suggestSkills(apiKey, query, dialect, limit)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of surfacing an error
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun parseResume(
        resumeFile: File,
        workAuthorizations: List<WorkAuthorization>?,
        outOfBoundLocation: Location2?
    ) {
        // Resume parsing maps HTTP failures with its own mapper rather than ErrorHandlers. The
        // fallback to the client's parsing is the same.
        val errorMapper: (HttpException) -> Throwable? = ::mapHttpError
        try {
            // The upload is always labelled as a PDF whatever `resumeFile` holds; a null media
            // type from the parse would send the part with no content type.
            val contentType = "application/pdf".toMediaTypeOrNull()
            val body = resumeFile.asRequestBody(contentType)
            // The part name "resumeFile" is the form field the upload endpoint reads, and the
            // file's own name is sent as the filename.
            val part = MultipartBody.Part.createFormData(
                "resumeFile", resumeFile.name, body
            )
            // The upload returns the parsed resume as a `JsonObject`, which the next two steps
            // change in place before it is saved.
            val parsed = resumeDocumentWebService.uploadResume(apiKey, token(), part)
            // Work authorizations are merged before the address check, and neither step depends on
            // the other. A null list leaves whatever the parser produced.
            workAuthorizations?.let { addWorkAuthorizations(it, parsed) }
            // Must run before the save so that the added address is part of what
            // `saveParsedResume` stores; the fallback address applies only when parsing found
            // none.
            addAddressIfMissing(parsed, outOfBoundLocation)
            // The token is asked for again for the save request instead of reusing the upload one.
            profileWebService.saveParsedResume(apiKey, token(), parsed)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of surfacing an error
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Registers the messaging token for this instance, tagged with the app version. Failures are
     * mapped to domain or network errors.
     */
    suspend fun registerMessagingToken(instanceId: String, messagingToken: String) {
        val errorMapper = ErrorHandlers
        try {
            // The instance is sent with a non-null messaging token; `unregisterMessagingToken`
            // sends the same body with null in that position.
            val body = NativeAppInstanceRequestBody(
                instanceId,
                appVersionName,
                messagingToken,
            )
            profileWebService.updateNativeAppInstance(
                token(),
                instanceId,
                apiKey,
                body,
            )
        } catch (t: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.logException(t)
            throw CancellationException()
        } catch (t: Throwable) {
            throw when (t) {
                is LoggingUrlException -> mapException(t, errorMapper)
                is HttpException -> {
                    HttpHelper.report(t)
                    // A mapping from ErrorHandlers takes priority, and the client's parsing is only
                    // the fallback when it returns null.
                    errorMapper.invoke(t) ?: client.parseHttpException(t)
                }
                is IOException -> NetworkException(t.message ?: "")
                else -> t
            }
        }
    }

    /**
     * Sets the remote-work preference as a raw JSON value rather than a wrapper object.
     */
    suspend fun setWillingnessToWorkRemotely(remotely: Boolean) {
        val errorMapper = ErrorHandlers
        try {
            // Gson encodes the Boolean as the bare JSON literal, so true is sent as the text
            // `true`.
            val body = gson.toJson(remotely)
            profileWebService.updateWillingnessToWorkRemotely(
                apiKey,
                token(),
                body,
            )
        } catch (t: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.logException(t)
            throw CancellationException()
        } catch (t: Throwable) {
            throw when (t) {
                is LoggingUrlException -> mapException(t, errorMapper)
                is HttpException -> {
                    HttpHelper.report(t)
                    errorMapper.invoke(t) ?: client.parseHttpException(t)
                }
                is IOException -> NetworkException(t.message ?: "")
                else -> t
            }
        }
    }

    /**
     * Unlike the other calls, this one takes the auth token from the caller and wraps it with
     * `bearer()` instead of calling `token()`, so it can run with a token the caller still holds.
     */
    suspend fun unregisterMessagingToken(
        authToken: String,
        instanceId: String,
    ) {
        val errorMapper = ErrorHandlers
        try {
            // Sending the instance without a messaging token removes the registration
            val body = NativeAppInstanceRequestBody(
                instanceId,
                appVersionName,
                null,
            )
            // The same update endpoint as `registerMessagingToken` is used; only the null
            // messaging token in the body differs.
            profileWebService.updateNativeAppInstance(
                bearer(authToken),
                instanceId,
                apiKey,
                body,
            )
        } catch (t: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.logException(t)
            throw CancellationException()
        } catch (t: Throwable) {
            throw when (t) {
                is LoggingUrlException -> mapException(t, errorMapper)
                is HttpException -> {
                    HttpHelper.report(t)
                    errorMapper.invoke(t) ?: client.parseHttpException(t)
                }
                is IOException -> NetworkException(t.message ?: "")
                else -> t
            }
        }
    }

    /**
     * Returns the address the service sends back after mapping, not the input, so any values the
     * server fills in or normalizes reach the caller.
     */
    suspend fun updateAddress(address: Location2): Location2 {
        // A missing or blank street address is sent as a single space
        val addressLine1 = address.address?.takeUnless { it.isBlank() } ?: " "
        // The city id must be non-null; a null throws before any request is sent, and that error
        // escapes unmapped.
        val body = AddressRequestBody(
            cityId = address.cityId!!,
            regionId = address.regionId,
            countryCode = address.countryCode,
            postalCode = address.postalCode,
            addressLine1 = addressLine1,
            type = AddressDTO.USER_PRIMARY_TYPE
        )
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers
        // The try is an expression whose value is the response, so the mapping on the last line
        // runs only after a successful call.
        val response: AddressDTO = try {
            profileWebService.updateAddress(apiKey, token(), body)
        } catch (expected: EmptyTokenError) {
            Logger.report(expected)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    // A null from the mapper means it has no specific error, so the client builds
                    // one instead.
                    errorMapper.invoke(error) ?: client.parseHttpException(error)
                }

                is IOException -> NetworkException(message = error.message.orEmpty())
                else -> error
            }
        }
        // Mapping runs outside the try, so a failure here is not converted by the chain above.
        return profileDTOMapper.mapAddress(response)
    }

    /**
     * Only the `id` of the `DisabilityInput` is sent.
     */
    suspend fun updateDisability(disability: DisabilityInput) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers
        try {
            val request = UpdateDisabilityRequestBody(
                disability.id
            )
            profileWebService.updateDisability(apiKey, token(), request)
        } catch (expected: EmptyTokenError) {
            Logger.report(expected)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    errorMapper.invoke(error) ?: client.parseHttpException(error)
                }

                is IOException -> NetworkException(message = error.message.orEmpty())
                else -> error
            }
        }
    }

    /**
     * The Boolean is passed to the service as given, with no Gson encoding here, unlike
     * `setWillingnessToWorkRemotely`.
     */
    suspend fun updateDiversityFlag(enabled: Boolean) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers
        try {
            profileWebService.updateDiversityFlag(apiKey, token(), enabled)
        } catch (expected: EmptyTokenError) {
            Logger.report(expected)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    errorMapper.invoke(error) ?: client.parseHttpException(error)
                }

                is IOException -> NetworkException(message = error.message.orEmpty())
                else -> error
            }
        }
    }

    /**
     * Updates an existing education entry by its id and returns the entry the server sends back,
     * mapped to the domain type.
     */
    suspend fun updateEducation(education: EducationItem): EducationItem =
        safeCall {
            // A missing id throws before any request is made. The exception is thrown inside
            // `safeCall`, which passes it through unchanged because it is not an HTTP or I/O
            // error.
            val id = education.id ?: throw IllegalArgumentException("Education id can not be null.")
            profileWebService.updateEducation(
                token = token(),
                id = id,
                apiKey = apiKey,
                education = mapToEducationDto(education)
            ).let(::mapToEducation)
        }

    /**
     * Although the input type is `DisabilityInput`, only its `id` is used, as the ethnicity id.
     */
    suspend fun updateEthnicity(ethnicity: DisabilityInput) {
        safeCall {
            val body = UpdateEthnicityRequestBody(ethnicityId = ethnicity.id)

            profileWebService.updateEthnicity(
                apiKey = apiKey,
                token = token(),
                body = body
            )
        }
    }

    /**
     * Same pattern as `updateEducation`: id required, DTO sent, the server's copy mapped back.
     */
    suspend fun updateExperience(experience: ExperienceItem): ExperienceItem =
        safeCall {
            val id =
                experience.id ?: throw IllegalArgumentException("Experience id can not be null.")
            profileWebService.updateExperience(
                token = token(),
                id = id,
                apiKey = apiKey,
                experienceDto = mapToExperienceDto(experience),
            ).let(::mapToExperience)
        }

    // Runs the call and turns its failures into the app's errors; a missing token is
    // reported and cancels the call.
    private inline fun <T> safeCall(
        noinline errorMapper: (Throwable) -> Throwable? = { null },
        block: () -> T,
    ): T {
        // Being inline, the block is inlined into the suspend caller, which is what lets it call
        // `token()` and the service's suspend functions. `errorMapper` is `noinline` because it is
        // passed on to `mapException` as a value.
        try {
            return block()
        } catch (error: EmptyTokenError) {
            // Reported through `ErrorReporter` and then turned into cancellation, like the
            // hand-written catch blocks.
            Logger.ErrorReporter.report(error)
            throw CancellationException()
        } catch (throwable: Throwable) {
            throw when (throwable) {
                is LoggingUrlException -> mapException(throwable, errorMapper)
                is HttpException -> {
                    HttpHelper.report(throwable)
                    // Callers here use the default mapper, which returns null, so HTTP errors
                    // always go to the client's parsing.
                    errorMapper(throwable) ?: client.parseHttpException(throwable)
                }
                is IOException -> NetworkException(throwable.message ?: "")
                else -> throwable
            }
        }
    }

    /**
     * `gender.id` is sent as the gender id.
     */
    suspend fun updateGender(gender: DisabilityInput) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers.defaultMapper
        try {
            val body = UpdateGenderRequestBody(gender.id)
            // token() runs inside the try so that an EmptyTokenError it raises reaches the catch
            // below.
            profileWebService.updateGender(
                apiKey = apiKey,
                token = token(),
                body = body
            )
        } catch (e: EmptyTokenError) {
            // Without a token the call can't be made; it is logged and the work cancelled.
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw mapError(e, errorMapper)
        }
    }

    suspend fun updateHeadline(headline: String) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers.defaultMapper
        try {
            // Gson turns the headline into a quoted, escaped JSON string; for example, Hi "all" is
            // sent as `"Hi \"all\""`.
            val requestBody = gson.toJson(headline)
            profileWebService.updateHeadline(
                apiKey = apiKey,
                token = token(),
                body = requestBody
            )
        } catch (e: EmptyTokenError) {
            // Without a token the call can't be made; it is logged and the work cancelled.
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw mapError(e, errorMapper)
        }
    }

    /**
     * The visibility string is sent unchanged as the visibility status id; no check is made on its
     * value here.
     */
    suspend fun updateProfileVisibility(visibility: String) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers.defaultMapper
        try {
            val body = UpdateVisibilityStatusRequestBody(visibilityStatusId = visibility)
            profileWebService.updateVisibilityStatus(
                apiKey = apiKey,
                token = token(),
                body = body
            )
        } catch (e: EmptyTokenError) {
            // Without a token the call can't be made; it is logged and the work cancelled.
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw mapError(e, errorMapper)
        }
    }

    // HTTP errors go to the mapper first and fall back to the client's parsing;
    // other I/O errors become NetworkException, the rest pass through unchanged.
    private fun mapError(throwable: Throwable, errorMapper: (Throwable) -> Throwable?): Throwable =
        when (throwable) {
            is LoggingUrlException -> mapException(throwable, errorMapper)
            is HttpException -> {
                // Every HTTP failure is reported before mapping, including those the mapper turns
                // into a specific exception.
                HttpHelper.report(throwable)
                // A null from the mapper means it has no mapping for this error; only then does
                // the client's parsing take over.
                errorMapper(throwable) ?: client.parseHttpException(throwable)
            }
            is IOException -> NetworkException(throwable.message ?: "")
            else -> throwable
        }

    /**
     * Returns the skills as mapped from the server's reply, not the list passed in.
     */
    suspend fun updateSkills(skills: List<Skill>) =
        tryReturn {
            // Each skill becomes a name and level pair; an empty list sends an empty skills array.
            val body = UpdateSkillsRequestBody(skills.map { UpdateSkillBody(it.name, it.level) })
            val response = profileWebService.updateSkills(apiKey, token(), body)
            // A response without skills maps an empty list rather than failing.
            profileDTOMapper.map(response.skills ?: emptyList())
        }

    suspend fun updateSummary(summary: String): String =
        tryReturn {
            // The summary is sent as a JSON string literal, and the reply is decoded back the same
            // way by `parseJsonString`.
            val quotedSummary = gson.toJson(summary)
            val raw = profileWebService.updateSummary(apiKey, token(), quotedSummary!!)
            // The returned text is the server's stored summary after decoding, so it can differ
            // from the input if the server changes it.
            parseJsonString(raw)
        }

    /**
     * The result of `tryReturn` is discarded; the call is made only for its side effect and its
     * error mapping.
     */
    suspend fun updateUserInfo(firstName: String, lastName: String) {
        tryReturn {
            val body = UpdateUserInfoRequestBody(firstName, lastName)
            profileWebService.updateUserInfo(apiKey, token(), body)
        }
    }

    /**
     * Inline for the same reason as `safeCall`: the block may call suspend functions. Throwables
     * not named in a catch here propagate unchanged, matching the `else` branch of the other
     * chains.
     */
    private inline fun <T> tryReturn(block: () -> T): T {
        val mapper = ErrorHandlers.defaultMapper
        // Catch order matters: `EmptyTokenError` is checked first, and `LoggingUrlException`
        // before `HttpException` and `IOException`, so it still reaches `mapException` if it is a
        // subtype of either.
        return try {
            block()
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        } catch (e: LoggingUrlException) {
            // The same default mapper is used for URL logging errors and HTTP errors.
            throw mapException(e, mapper)
        } catch (e: HttpException) {
            HttpHelper.report(e)
            // Falls back to the generic HTTP error mapping when the mapper has no result
            throw mapper(e) ?: client.parseHttpException(e)
        } catch (e: IOException) {
            throw NetworkException(e.message ?: "")
        }
    }

    /**
     * `veteranStatus.id` is the only value sent.
     */
    suspend fun updateVeteranStatus(veteranStatus: DisabilityInput) {
        try {
            val body = UpdateVeteranStatusRequestBody(veteranStatus.id)

            profileWebService.updateVeteranStatus(
                apiKey = apiKey,
                token = token(),
                body = body
            )
        } catch (e: EmptyTokenError) {
            // Without a token the call is cancelled instead of failed
            Logger.logError(e)
            throw CancellationException()
        } catch (ex: Throwable) {
            val err =
                when (ex) {
                    is LoggingUrlException -> {
                        // `ErrorHandlers` itself is passed as the mapper, here and in the HTTP
                        // branch below.
                        mapException(ex, ErrorHandlers)
                    }

                    is HttpException -> {
                        HttpHelper.report(ex)
                        // ErrorHandlers returns null for responses it does not handle, and the
                        // client builds the exception for those.
                        ErrorHandlers(ex) ?: client.parseHttpException(ex)
                    }

                    is IOException -> NetworkException(ex.message.orEmpty())

                    else -> ex
                }
            throw err
        }
    }

    suspend fun updateWorkAuthorizations(countryCodes: List<ParamEncoder>): WorkAuthorizationsDto {
        try {
            // The encoded country codes are turned into the request body by `toUpdateRequestBody`,
            // and the server's work authorization DTO is returned unmapped.
            return profileWebService.updateWorkAuthorizations(
                apiKey = apiKey,
                token = token(),
                body = countryCodes.toUpdateRequestBody()
            )
        } catch (e: EmptyTokenError) {
            Logger.logError(e)
            throw CancellationException()
        } catch (ex: Throwable) {
            val err =
                when (ex) {
                    is LoggingUrlException -> {
                        mapException(ex, ErrorHandlers)
                    }

                    is HttpException -> {
                        HttpHelper.report(ex)
                        ErrorHandlers(ex) ?: client.parseHttpException(ex)
                    }

                    is IOException -> NetworkException(ex.message.orEmpty())

                    else -> ex
                }
            throw err
        }
    }

    /**
     * Uploads an avatar image as a multipart form part.
     */
    suspend fun uploadAvatar(file: File) {
        try {
            // The form field is "filePart". `asRequestBody()` is given no media type, so the part
            // carries no content type.
            val multipartBody =
                MultipartBody.Part.createFormData(
                    "filePart",
                    file.name,
                    file.asRequestBody()
                )

            profileWebService.uploadAvatar(
                apiKey = apiKey,
                token = token(),
                file = multipartBody
            )
        } catch (e: EmptyTokenError) {
            Logger.logError(e)
            throw CancellationException()
        } catch (ex: Throwable) {
            val err = when (ex) {
                is LoggingUrlException -> {
                    mapException(ex, ErrorHandlers)
                }

                is HttpException -> {
                    HttpHelper.report(ex)
                    ErrorHandlers(ex) ?: client.parseHttpException(ex)
                }

                is IOException -> {
                    NetworkException(ex.message.orEmpty())
                }

                else -> ex
            }
            throw err
        }
    }

    /**
     * Copies the document at the given URI string into a local file, uploads it as a PDF, and
     * returns the mapped upload result.
     */
    suspend fun uploadResumeDocument(resume: String): ResumeDocumentEntity {
        // Only the first detail of the service's error is used. When there is none, the mapper
        // yields null and the client builds the error instead.
        val errorMapper: (HttpException) -> Throwable? = { error ->
            client.parseErrorBody(error)
                ?.error?.details?.firstOrNull()?.message?.let { ProfileUploadResumeException(it) }
        }
        return try {
            // The copy can yield null; that becomes a `NullPointerException`, which the catch
            // below rethrows unchanged.
            val file = fileHelper.copyFromUriToLocalFile(resume)
                ?: throw NullPointerException("resume is null, copy to local storage failure")
            // Uses `toMediaType()`, which throws on a malformed type; the constant
            // "application/pdf" is always accepted.
            val requestFile = file.asRequestBody("application/pdf".toMediaType())

            val part = MultipartBody.Part.createFormData(
                "document",
                file.name,
                requestFile
            )

            profileDTOMapper.map(
                resumeDocumentWebService.uploadDocument(
                    apiKey,
                    token(),
                    part
                )
            )
        } catch (error: EmptyTokenError) {
            Logger.logError(error)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    // A specific mapping wins; otherwise the client builds the error.
                    errorMapper(error) ?: client.parseHttpException(error)
                }
                is IOException -> NetworkException(error.message ?: "")
                else -> error
            }
        }
    }

    /**
     * Creates a new education entry and returns the server's version, converted through
     * `ApplyOptionsMapper` both ways.
     */
    suspend fun createEducation(education: EducationItem): EducationItem {
        // There is no endpoint-specific mapping, so HTTP failures always go through the client.
        val errorMapper: (HttpException) -> Throwable? = { null }
        return try {
            // The request body and the domain result both come from `ApplyOptionsMapper`, not from
            // the `mappers` functions used by `updateEducation`.
            ApplyOptionsMapper.toEducation(
                profileWebService.postEducation(
                    apiKey = apiKey,
                    token = token(),
                    body = ApplyOptionsMapper.toEducationRequest(education)
                )
            )
        } catch (error: EmptyTokenError) {
            Logger.logError(error)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    errorMapper(error) ?: client.parseHttpException(error)
                }
                is IOException -> NetworkException(error.message ?: "")
                else -> error
            }
        }
    }

    /**
     * Same as `createEducation` for experience entries, with an always-null mapper so HTTP
     * failures are built by the client.
     */
    suspend fun createExperience(experience: ExperienceItem): ExperienceItem {
        val errorMapper: (HttpException) -> Throwable? = { null }
        return try {
            ApplyOptionsMapper.toExperience(
                profileWebService.postExperience(
                    apiKey = apiKey,
                    token = token(),
                    body = ApplyOptionsMapper.toExperienceRequest(experience)
                )
            )
        } catch (error: EmptyTokenError) {
            Logger.logError(error)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    errorMapper(error) ?: client.parseHttpException(error)
                }
                is IOException -> NetworkException(error.message ?: "")
                else -> error
            }
        }
    }

    /**
     * Registers this device as a native app instance. A null push token is allowed and is sent as
     * null.
     */
    suspend fun createNativeAppInstance(
        deviceId: String,
        pushToken: String?
    ) {
        val errorMapper = ErrorHandlers
        try {
            // The device id becomes the instance id, and the current app version name is always
            // included.
            val requestBody = NativeAppInstanceRequestBody(
                id = deviceId,
                nativeAppVersion = appVersionName,
                pushToken = pushToken
            )

            profileWebService.createNativeAppInstance(apiKey, token(), requestBody)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    // When the mapper gives null for this response, the client builds the error
                    // instead.
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Deletes an education entry by id; the token is the first argument, unlike `deleteAccount`,
     * which puts `apiKey` first.
     */
    suspend fun deleteEducation(id: String) {
        val errorMapper = ErrorHandlers
        try {
            profileWebService.deleteEducation(token(), id, apiKey)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Deletes the user's account with the current token; nothing is returned.
     */
    suspend fun deleteAccount() {
        val errorMapper = ErrorHandlers
        try {
            profileWebService.deleteAccount(apiKey, token())
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Removes the avatar; failures go through the same chain with `ErrorHandlers`.
     */
    suspend fun deleteAvatar() {
        val errorMapper = ErrorHandlers
        try {
            profileWebService.deleteAvatar(apiKey, token())
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Unlike the other methods, failures come back as a failed Result instead of being thrown.
     */
    suspend fun deleteCVUsingId(cvId: String): Result<Unit> = runCatching {
        // `safeCall` maps the failure first, and `runCatching` then wraps the mapped error in the
        // Result. The `onFailure` step rethrows cancellation, including the one made from a
        // missing token, so it is never returned as a value.
        safeCall {
            profileWebService.deleteResumeDocumentById(cvId, apiKey, token())
        }
    }.onFailure { if (it is CancellationException) throw it }

    @Suppress("TooGenericExceptionCaught", "RethrowCaughtException")
    suspend fun deleteExperience(experienceId: String) {
        // Always returns null, so HTTP errors fall through to the client's parsing.
        val errorMapper: (Throwable) -> Throwable? = { null }
        try {
            // The token is fetched inside the try, so an `EmptyTokenError` it raises is caught
            // just below.
            val token = token()
            profileWebService.deleteExperience(token, experienceId, apiKey)
        }
        catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        }
        catch (e: Throwable) {
            when (e){
                is LoggingUrlException -> throw mapException(e, errorMapper)
                is HttpException -> HttpHelper.report(e).also {
                    // The `also` block always throws, so `HttpHelper.report` runs first and the
                    // mapped or client-built exception is thrown after it.
                    throw errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> throw NetworkException(e.message ?: "")
                else -> throw e
            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "RethrowCaughtException")
    suspend fun deleteResumeDocument() {
        val errorMapper: (Throwable) -> Throwable? = { null }
        try {
            val token = token()
            // Removes the stored resume document with no id, unlike `deleteCVUsingId`, which
            // targets one by id.
            profileWebService.deleteResumeDocument(apiKey, token)
        }
        catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        }
        catch (e: Throwable) {
            when (e){
                is LoggingUrlException -> throw mapException(e, errorMapper)
                is HttpException -> HttpHelper.report(e).also {
                    // As in `deleteExperience`, the report runs before the throw inside `also`.
                    throw errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> throw NetworkException(e.message ?: "")
                else -> throw e
            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "RethrowCaughtException")
    suspend fun disableOptIn(optInType: String) {
        val errorMapper: (Throwable) -> Throwable? = { null }
        try {
            val token = token()
            // The opt-in type is passed between the token and `apiKey`, in the position the
            // disable endpoint expects.
            profileWebService.disableOptIn(token, optInType, apiKey)
        }
        catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        }
        catch (e: Throwable) {
            when (e){
                is LoggingUrlException -> throw mapException(e, errorMapper)
                is HttpException -> HttpHelper.report(e).also {
                    throw errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> throw NetworkException(e.message ?: "")
                else -> throw e
            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "RethrowCaughtException")
    suspend fun enableOptIn(optInType: String) {
        val errorMapper: (Throwable) -> Throwable? = { null }
        try {
            val token = token()
            // The opt-in type is wrapped in a DTO for the request body.
            val optInDto = OptinDTO(optInType)
            // The opt-in type goes in an OptinDTO body, while disableOptIn passes it in the path.
            profileWebService.enableOptIn(apiKey, token, optInDto)
        }
        catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        }
        catch (e: Throwable) {
            when (e){
                is LoggingUrlException -> throw mapException(e, errorMapper)
                is HttpException -> HttpHelper.report(e).also {
                    throw errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> throw NetworkException(e.message ?: "")
                else -> throw e
            }
        }
    }
}
