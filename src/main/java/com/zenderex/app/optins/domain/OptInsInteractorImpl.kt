/*
 * Merges profile opt-ins from OptInsRepository with app-side references and maps the merged list
 * to OptInState values, which per-type enabled checks are then read from. Each query calls both
 * repositories again, with nothing cached here. Updates go only to OptInsRepository, which enable
 * or disable call depending on the flag.
 */
package com.zenderex.app.optins.domain

import com.zenderex.app.data.AppReferenceRepository
import com.zenderex.app.optins.domain.repositories.OptInsRepository
import mapper.OptInStateMapper
import optin.OptInState

class OptInsInteractorImpl(
    private val optinsRepository: OptInsRepository,
    private val appReferenceRepository: AppReferenceRepository,
) : OptInsInteractor {
    private suspend fun fetchOptInsFromRepository() = optinsRepository.getProfileOptins()

    private suspend fun fetchAppReferences() = appReferenceRepository.getOptInsReference()

    override suspend fun getOptIns() =
        OptInMerger.merge(
            repositoryReferences = fetchOptInsFromRepository(),
            appReferences = fetchAppReferences(),
        ).map(OptInStateMapper::map)

    /**
     * Only the first state of the requested class counts; with no match, the null-safe chain
     * compared to true yields false, so an opt-in missing from the merged list reads as disabled.
     */
    override suspend fun isOptInEnabled(optInClass: Class<out OptInState>) =
        getOptIns()
            .filterIsInstance(optInClass)
            .firstOrNull()
            ?.isEnabled() == true

    override suspend fun updateOptIn(
        optInName: String,
        isEnabled: Boolean,
    ) {
        if (isEnabled) {
            optinsRepository.enableOptin(optInName)
        } else {
            optinsRepository.disableOptin(optInName)
        }
    }
}
