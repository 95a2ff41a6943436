/*
 * Keeps work experiences in step between the remote profile service and the local Room database,
 * and picks the most relevant one. Each write calls the service first and then mirrors the
 * service's answer into the database. Reads and the most-recent search use only the local copy.
 * City names are resolved to a CityLocation before being sent. Each public method catches every
 * exception, logs it and returns Failure(Unit) or null instead of throwing.
 */
package com.zenderex.app.onboarding.experience

import com.zenderex.app.data.database.RoomDatabaseManager
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.location.CityLocation
import com.zenderex.app.onboarding.domain.user.WorkExperience
import logging.Logger
import date.DateSorter
import result.Result as OperationResult

/**
 * Keeps work experiences in sync between the profile service and the local database.
 */
class ExperienceRepositoryImpl(
    private val databaseManager: RoomDatabaseManager,
    private val dateSorter: DateSorter,
    private val appLookupInteractor: AppLookupInteractor,
    private val profileApiSource: ProfileServiceProfileApiSource
) : ExperienceRepository {

    /**
     * The local row is removed only after the remote delete returns, so a failing service call
     * leaves the database unchanged.
     */
    override suspend fun deleteExperience(experienceId: String): OperationResult<Any> {
        return try {
            profileApiSource.deleteExperience(experienceId)
            databaseManager.deleteExperienceById(experienceId)
            OperationResult.Success(Unit)
        } catch (exception: Exception) {
            Logger.instance.error(exception, "Problems with deleting work Experience: ${exception.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * The experience that the service returns is the one stored locally and carried in Success,
     * not the input model, so any server-side changes end up in both places.
     */
    override suspend fun createExperience(experienceDomainModel: WorkExperience): OperationResult<Any> {
        return try {
            val localCity = findLocation(experienceDomainModel)
            val newExperience = profileApiSource.createExperience(experienceDomainModel, localCity)
            databaseManager.insertExperienceEntity(ExperienceMapper.toEntity(newExperience))
            OperationResult.Success(newExperience)
        } catch (exception: Exception) {
            Logger.instance.error(exception, "Problems with create work Experience: ${exception.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * A failed read becomes an empty list, which yields null. Any exception here, including a
     * missing startYear in the date search, is logged and also gives null rather than a Failure.
     */
    override suspend fun getMostRecentExperience(): WorkExperience? {
        return try {
            val loadedExperiences = when (val result = getExperiences()) {
                is OperationResult.Success -> result.value
                is OperationResult.Failure -> emptyList()
            }

            // 1. If a job is currently active, prioritize it
            val currentJob = findCurrentExperience(loadedExperiences)

            // 2. If no job is active, find the most recent one by date
            currentJob ?: findLatestExperience(loadedExperiences)
        } catch (exception: Exception) {
            Logger.instance.error(exception, "Problems with loading work experiences: ${exception.message}")
            null
        }
    }

    /**
     * Works like createExperience, but the service's answer replaces the local row under the
     * input's id. That id must be non-null: a null id throws and ends in Failure(Unit).
     */
    override suspend fun updateExperience(experienceDomainModel: WorkExperience): OperationResult<Any> {
        return try {
            val localCity = findLocation(experienceDomainModel)
            val updatedExperience = profileApiSource.updateExperience(experienceDomainModel, localCity)
            databaseManager.updateExperience(ExperienceMapper.toEntity(updatedExperience), experienceDomainModel.id!!)
            OperationResult.Success(updatedExperience)
        } catch (exception: Exception) {
            Logger.instance.error(exception, "Problems with editing work Experience: ${exception.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * Reads only the database and never calls the service, so the result reflects whatever the
     * write methods last stored.
     */
    override suspend fun getExperiences(): OperationResult<List<WorkExperience>> {
        return try {
            val experiences = databaseManager.getExperiences().map { ExperienceMapper.toDomain(it) }
            OperationResult.Success(experiences)
        } catch (exception: Exception) {
            Logger.instance.error(exception, "Problems with loading work experiences: ${exception.message}")
            OperationResult.Failure(Unit)
        }
    }

    // --- PRIVATE ---

    private suspend fun findLocation(experienceDomainModel: WorkExperience): CityLocation? {
        // When city is null, no lookup is made and the service gets a null location.
        return experienceDomainModel.city
            ?.let { appLookupInteractor.getLocation(it) }
    }

    /**
     * Finds most recent experience based on start month and year
     */
    private fun findLatestExperience(loadedExperiences: List<WorkExperience>): WorkExperience? {
        // An empty list gives null. On equal sort keys, maxByOrNull keeps the first element in
        // list order. startYear must be set, while startMonth goes to toSortKey as it is, null
        // included.
        return loadedExperiences.maxByOrNull { experience ->
            dateSorter.toSortKey(
                experience.startYear!!,
                experience.startMonth
            )
        }
    }

    /**
     * Finds the current experience
     */
    private fun findCurrentExperience(loadedExperiences: List<WorkExperience>): WorkExperience? {
        // If several experiences are flagged current, the first one in database order wins and no
        // date is compared.
        return loadedExperiences.firstOrNull { it.isCurrent }
    }

}
