/*
 * Serializable holder for a single skill name, which may be null.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class QualifiedSkillsDTO (
    val name: String?,
)
