/*
 * Serializable holder for a single skill name, which JSON may give as null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QualifiedSkillsDto(val name: String?)
