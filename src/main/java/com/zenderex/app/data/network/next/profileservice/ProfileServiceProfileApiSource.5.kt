package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.request.AddressRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateDisabilityRequestBody
import com.zenderex.app.data.network.next.profileservice.response.AddressDTO
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.domain.location.Location
import disability.DisabilityInput
import language.AppLanguageDataSource
import logging.Logger
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

// Profile service calls: each one fetches a token, calls the API and maps
// any failure into the app's error types.
class ProfileServiceProfileApiSource internal constructor(
    private val profileId: String,
    private val profileApi: ProfileApi,
    private val taxonomies: TaxonomiesService,
    private val addressMapper: ProfileDtoMapper,
    private val fileHelper: FileHelper,
    private val appVersionName: String,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val gson: com.google.gson.d
) : NextServiceApiSource() {

    companion object

    suspend fun updateAddress(address: Location): Any {
        // A missing or blank value is sent as a single space
        val company = address.company?.takeUnless { it.isBlank() } ?: " "
        // addressLine1 must be non-null; a null throws before any request is sent, and that error
        // escapes unmapped.
        val body = AddressRequestBody(
            address.addressLine1!!,
            address.cityId,
            address.country,
            address.region,
            company,
            "USER_PRIMARY"
        )
        // ErrorHandlers is itself the mapper function.
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers
        val response: AddressDTO = try {
            profileApi.updateAddress(profileId, token(), body)
        } catch (expected: EmptyTokenError) {
            Logger.report(expected)
            // Reported, then rethrown as cancellation, so a missing token ends the calling
            // coroutine quietly instead of surfacing as a failure.
            throw CancellationException()
        } catch (error: Throwable) {
            // Coroutine cancellation falls into the last branch and is rethrown unchanged; an
            // IOException without a message becomes a NetworkException with an empty one.
            throw when (error) {
                is LoggingUrlException -> mapLoggingUrlException(error, errorMapper)
                is HttpException -> {
                    // Every HTTP failure is reported before it is mapped.
                    HttpHelper.report(error)
                    // A null from the mapper means it has no specific error, so the HTTP error
                    // client builds one instead.
                    errorMapper.invoke(error) ?: htmlErrorClient.toError(error)
                }

                is IOException -> NetworkException(message = error.message.orEmpty())
                else -> error
            }
        }
        // Runs outside the try, so a mapping failure is not converted into network or HTTP errors.
        return addressMapper.mapAddress(response)
    }

    suspend fun updateDisability(disability: DisabilityInput) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers
        try {
            // Built inside the try, so an error here goes through the same mapping.
            val request = UpdateDisabilityRequestBody(
                disability.value
            )
            profileApi.updateDisability(profileId, token(), request)
        } catch (expected: EmptyTokenError) {
            Logger.report(expected)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapLoggingUrlException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    errorMapper.invoke(error) ?: htmlErrorClient.toError(error)
                }

                is IOException -> NetworkException(message = error.message.orEmpty())
                else -> error
            }
        }
    }

    suspend fun updateDiversityFlag(enabled: Boolean) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers
        try {
            profileApi.updateDiversityFlag(profileId, token(), enabled)
        } catch (expected: EmptyTokenError) {
            Logger.report(expected)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapLoggingUrlException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    errorMapper.invoke(error) ?: htmlErrorClient.toError(error)
                }

                is IOException -> NetworkException(message = error.message.orEmpty())
                else -> error
            }
        }
    }

}
