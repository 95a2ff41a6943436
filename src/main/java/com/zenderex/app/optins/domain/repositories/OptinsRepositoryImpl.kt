/*
 * Implements OptInsRepository on top of the profile-service API source, to enable, disable and
 * list opt-ins. Each call goes straight to the source. Any Exception is first sent to
 * ErrorReporter, then a NextServiceException is swapped for a new OptInsApiException while
 * anything else is rethrown unchanged. Listing fetches the whole profile and maps its optins.
 */
package com.zenderex.app.optins.domain.repositories

import com.zenderex.app.optins.data.ProfileOptin as FilterSpecialCharsUseCase
import logging.ErrorReporter
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.onboarding.domain.user.exceptions.OptInsApiException

class OptinsRepositoryImpl(
    private val profileServiceProfileApiSource: ProfileServiceProfileApiSource,
) : OptInsRepository {
    override suspend fun enableOptin(value: String) {
        try {
            profileServiceProfileApiSource.enableOptIn(value)
        } catch (throwable: Exception) {
            ErrorReporter.report(throwable)
            // The new OptInsApiException gets no cause, so callers see only its type. The original
            // error survives only in the report.
            throw if (throwable is NextServiceException) {
                OptInsApiException()
            } else {
                throwable
            }
        }
    }

    override suspend fun disableOptin(value: String) {
        try {
            profileServiceProfileApiSource.disableOptIn(value)
        } catch (throwable: Exception) {
            ErrorReporter.report(throwable)
            throw if (throwable is NextServiceException) {
                OptInsApiException()
            } else {
                throwable
            }
        }
    }

    override suspend fun getProfileOptins(): List<FilterSpecialCharsUseCase> {
        val profile = try {
            profileServiceProfileApiSource.getProfile()
        } catch (throwable: Exception) {
            ErrorReporter.report(throwable)
            throw if (throwable is NextServiceException) {
                OptInsApiException()
            } else {
                throwable
            }
        }
        // A null optins list gives an empty list, not an error. Only each entry's optinId is
        // carried into FilterSpecialCharsUseCase.
        return profile.optins
            ?.map { FilterSpecialCharsUseCase(it.optinId) }
            ?: emptyList()
    }
}
