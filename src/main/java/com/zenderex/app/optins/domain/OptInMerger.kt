package com.zenderex.app.optins.domain

import com.zenderex.app.optins.data.ProfileOptin
import optins.OptInsReference

/**
 * Joins the opt-ins the profile service offers with the ones the user has.
 */
object OptInMerger {

    /**
     * An offered opt-in and whether the user has it.
     */
    data class MergedOptIn(
        val reference: OptInsReference,
        val isEnabled: Boolean,
    )

    /**
     * Every opt-in of [appReferences], in their order, enabled when [repositoryReferences] holds its
     * id.
     */
    fun merge(
        repositoryReferences: List<ProfileOptin>,
        appReferences: List<OptInsReference>,
    ): List<MergedOptIn> {
        val enabledIds = repositoryReferences.map { it.optinId }.toSet()
        return appReferences.map { reference -> MergedOptIn(reference, reference.id in enabledIds) }
    }
}
