package com.zenderex.app.data.network.next.profileservice

import state.DialogState
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.request.UpdateSkillBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateSkillsRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateUserInfoRequestBody
import com.zenderex.app.domain.errors.EmptyTokenError
import com.google.gson.d
import language.AppLanguageDataSource
import logging.Logger
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/** Remote data source for the profile service. */
class ProfileServiceProfileApiSource(
    private val profileId: String,
    private val profileApi: ProfileApi,
    private val addressMapper: ProfileDtoMapper,
    private val fileHelper: FileHelper,
    private val errorHandler: AppLanguageDataSource,
    private val gson: d,
) : NextServiceApiSource() {

    suspend fun updateSkills(skills: List<DialogState>) =
        tryReturn {
            val body = UpdateSkillsRequestBody(skills.map { UpdateSkillBody(it.name, it.level) })
            val response = profileApi.updateSkills(profileId, requireToken(), body)
            // A null skills list maps as empty.
            addressMapper.map(response.skills ?: emptyList())
        }

    suspend fun updateSummary(summary: String): String =
        tryReturn {
            val quotedSummary = gson.u(summary)
            val raw = profileApi.updateSummary(profileId, requireToken(), quotedSummary!!)
            fromJsonString(raw)
        }

    suspend fun updateUserInfo(firstName: String, lastName: String) {
        // The response is discarded; this returns Unit.
        tryReturn {
            val body = UpdateUserInfoRequestBody(firstName, lastName)
            profileApi.updateUserInfo(profileId, requireToken(), body)
        }
    }

    /**
     * Being inline lets the block call suspend functions from the suspend caller; every failure
     * type below is rethrown in a mapped form.
     */
    private inline fun <T> tryReturn(block: () -> T): T {
        val mapper = ErrorHandlers.defaultMapper
        return try {
            block()
        } catch (e: EmptyTokenError) {
            Logger.logException(e)
            // A missing token is logged and then surfaced as a cancellation, so coroutine callers
            // see it as cancelled rather than failed.
            throw CancellationException()
        } catch (e: LoggingUrlException) {
            throw mapException(e, mapper)
        } catch (e: HttpException) {
            // Reported before mapping, so every HTTP failure is reported whichever error is
            // finally thrown.
            HttpHelper.report(e)
            // Falls back to the generic HTTP error mapping when the mapper has no result
            throw mapper(e) ?: clientOf().mapHttpError(e)
        } catch (e: IOException) {
            // A null message becomes an empty string.
            throw NetworkException(e.message ?: "")
        }
    }

    companion object
}
