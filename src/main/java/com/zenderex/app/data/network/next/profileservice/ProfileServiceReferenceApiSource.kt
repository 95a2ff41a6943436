/*
 * Fetches localized reference lists for profile forms from the taxonomies service: disabilities,
 * ethnicities, genders, opt-ins, skill levels and veteran statuses. Each public method reads the
 * current app language, turns it into a language tag and sends it with the API key. Most results
 * are mapped to domain types, but opt-ins are returned as received. Every call runs through
 * request, which decides how failures reach callers.
 */
package com.zenderex.app.data.network.next.profileservice

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.response.SkillLevelDTO
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.errors.EmptyTokenError
import java.io.IOException
import java.util.concurrent.CancellationException
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import logging.ErrorLogger
import profile.DisabilityInput
import retrofit2.HttpException
import model.SkillLevel
import taxonomy.ItemDto

class ProfileServiceReferenceApiSource(
    private val apiKey: String,
    private val taxonomiesService: TaxonomiesService,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextDependencies: NextDependencies
) : NextServiceApiSource(nextDependencies) {

    suspend fun getDisabilities(): List<DisabilityInput> = request {
        taxonomiesService.disabilities(apiKey, LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag).map { it.toOption() }
    }

    suspend fun getEthnicities(): List<DisabilityInput> = request {
        taxonomiesService.ethnicities(apiKey, LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag).map { it.toOption() }
    }

    suspend fun getGenders(): List<DisabilityInput> = request {
        // Genders, ethnicities and veteran statuses are all returned as DisabilityInput, built by
        // the same toOption mapper.
        taxonomiesService.genders(apiKey, LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag).map { it.toOption() }
    }

    suspend fun getOptIns(): List<ItemDto> = request {
        // Unlike the other lists, opt-ins skip mapping and come back as raw ItemDto items.
        taxonomiesService.optIns(apiKey, LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag)
    }

    suspend fun getSkillLevels(): List<SkillLevel> = request {
        taxonomiesService.skillLevels(apiKey, LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag).map { it.toSkillLevel() }
    }

    suspend fun getVeteranStatuses(): List<DisabilityInput> = request {
        taxonomiesService.veteranStatuses(apiKey, LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag).map { it.toOption() }
    }

    // Runs a call and maps its failures to network errors; a missing token cancels the call.
    private inline fun <T> request(
        noinline errorMapper: (Throwable) -> Throwable? = { null },
        block: () -> T
    ): T {
        try {
            return block()
        } catch (e: EmptyTokenError) {
            // The error is logged here because the CancellationException thrown next carries no
            // cause.
            ErrorLogger.logError(e)
            // Kotlin coroutines treat this exception type as cancellation rather than failure, so
            // the caller's coroutine stops quietly.
            throw CancellationException()
        } catch (e: Throwable) {
            // Branches are checked in order, and anything unmatched is rethrown unchanged; an
            // IOException with a null message becomes a NetworkException with an empty message.
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    // With the default mapper, which returns null, the client's own HTTP parsing
                    // always decides the error.
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Copies only id and label.
     */
    private fun SkillLevelDTO.toSkillLevel() = SkillLevel(
        id = id,
        label = label
    )

    private fun ItemDto.toOption() = DisabilityInput(
        id = id,
        label = label
    )
}
