/*
 * Reads and writes education levels through RoomDatabaseManager, converting between entities and
 * EducationLevel with AppDatabaseMapper. Both methods switch to the injected dispatcher.
 */
package com.zenderex.app.data.database

import com.zenderex.app.onboarding.domain.user.EducationLevel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ProfileServiceReferenceDatabaseSource(
    private val databaseManager: RoomDatabaseManager,
    private val appDatabaseMapper: AppDatabaseMapper,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    suspend fun getLocalEducationLevels(): List<EducationLevel> = withContext(coroutineDispatcher) {
        databaseManager.getEducationLevels().map { appDatabaseMapper.toDomain(it) }
    }

    suspend fun saveLocalEducationLevels(educationLevels: List<EducationLevel>) {
        withContext(coroutineDispatcher) {
            // Both the mapping and the insert run on the injected dispatcher.
            val entities = educationLevels.map { appDatabaseMapper.toEntity(it) }
            databaseManager.insertEducationLevels(entities)
        }
    }
}
