/*
 * Exposes profile-service calls that read, enable and disable opt-ins through the repository
 * interface. Every method logs any exception and rethrows it. A NextServiceException is replaced
 * by a new OptInsApiException, and any other exception passes through unchanged, so callers see
 * one error type for service failures. Reading maps each returned entry to a ProfileOptin that
 * keeps only its id.
 */
package com.zenderex.app.optins.data

import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.onboarding.domain.user.exceptions.OptInsApiException
import logging.Logger
import com.zenderex.app.optins.domain.repositories.OptInsRepository

class MonsterOptinsRepositoryImpl (
    private val profileServiceProfileApiSource: ProfileServiceProfileApiSource
): OptInsRepository {
    override suspend fun disableOptin(optinId: String) {
        try {
            profileServiceProfileApiSource.disableOptIn(optinId)
        } catch (e: Exception) {
            Logger.error(e)
            // The replacement exception is built with no arguments, so the service error's details
            // survive only in the log.
            throw when (e) {
                is NextServiceException -> OptInsApiException()
                else -> e
            }
        }
    }

    override suspend fun getProfileOptins(): List<ProfileOptin> {
        val response = try {
            // The whole profile is fetched, but only its opt-ins are used.
            profileServiceProfileApiSource.getProfile()
        } catch (e: Exception) {
            Logger.error(e)
            throw when (e) {
                is NextServiceException -> OptInsApiException()
                else -> e
            }
        }

        // A null optins field gives an empty list rather than an error.
        return response.optins?.map {
            ProfileOptin(it.optinId)
        } ?: emptyList()
    }

    override suspend fun enableOptin(optinId: String) {
        try {
            profileServiceProfileApiSource.enableOptIn(optinId)
        } catch (e: Exception) {
            Logger.error(e)
            throw when (e) {
                is NextServiceException -> OptInsApiException()
                else -> e
            }
        }
    }
}
