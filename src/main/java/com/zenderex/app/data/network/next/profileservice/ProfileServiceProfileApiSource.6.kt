package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.google.gson.Gson
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.request.UpdateEthnicityRequestBody
import com.zenderex.app.domain.errors.EmptyTokenError
import java.io.IOException
import java.util.concurrent.CancellationException
import language.AppLanguageDataSource
import logging.Logger
import mappers.mapToEducation
import mappers.mapToEducationDto
import mappers.mapToExperience
import mappers.mapToExperienceDto
import profile.ProfileInfo
import retrofit2.HttpException
import user.UserProfile

class ProfileServiceProfileApiSource(
    private val profileId: String,
    private val profileApi: ProfileApi,
    private val fileHelper: FileHelper,
    private val appVersionName: String,
    private val errorHandler: AppLanguageDataSource,
    private val gson: Gson,
) : NextServiceApiSource() {

    companion object

    suspend fun updateEducation(education: ProfileInfo.Education): ProfileInfo.Education =
        safeCall {
            // A missing id fails before any request, and the IllegalArgumentException leaves
            // safeCall unchanged.
            val id = education.id ?: throw IllegalArgumentException("Education id can not be null.")
            profileApi.updateEducation(
                token = token(),
                id = id,
                profileId = profileId,
                education = mapToEducationDto(education)
            ).let(::mapToEducation)
        }

    suspend fun updateEthnicity(disability: UserProfile.Disability) {
        safeCall {
            val ethnicities = disability.ethnicities
            val body = UpdateEthnicityRequestBody(ethnicities = ethnicities)

            profileApi.updateEthnicity(
                profileId = profileId,
                token = token(),
                body = body
            )
        }
    }

    suspend fun updateExperience(experience: ProfileInfo.Experience): ProfileInfo.Experience =
        safeCall {
            val id =
                experience.id ?: throw IllegalArgumentException("Experience id can not be null.")
            profileApi.updateExperience(
                token = token(),
                id = id,
                profileId = profileId,
                experienceDto = mapToExperienceDto(experience),
            ).let(::mapToExperience)
        }

    // Runs the call and turns its failures into the app's errors; a missing token is
    // reported and cancels the call.
    private inline fun <T> safeCall(
        noinline errorMapper: (Throwable) -> Throwable? = { null },
        block: () -> T,
    ): T {
        // EmptyTokenError must be caught before the general Throwable branch, or it would be
        // mapped like any other failure.
        try {
            // Because safeCall is inline, the block can call suspend functions such as token() and
            // the API.
            return block()
        } catch (error: EmptyTokenError) {
            Logger.ErrorReporter.report(error)
            // Coroutine code treats CancellationException as cancellation, so a missing token ends
            // the call as cancelled instead of surfacing as an error.
            throw CancellationException()
        } catch (throwable: Throwable) {
            // An IOException with no message becomes a NetworkException with an empty message.
            throw when (throwable) {
                is LoggingUrlException -> handleLoggingUrlException(throwable, errorMapper)
                is HttpException -> {
                    HttpHelper.handleHttpException(throwable)
                    // Callers here use the default mapper, which returns null, so HTTP errors
                    // always go to errorParser.
                    errorMapper(throwable) ?: errorParser.parse(throwable)
                }
                is IOException -> NetworkException(throwable.message ?: "")
                else -> throwable
            }
        }
    }
}
