package com.zenderex.app.optins.domain.repositories

import com.zenderex.app.optins.data.ProfileOptin

/**
 * The opt-ins (e-mail, text messages, push) the signed-in user has on the profile service.
 */
interface OptInsRepository {

    suspend fun disableOptin(optinId: String)

    suspend fun getProfileOptins(): List<ProfileOptin>

    suspend fun enableOptin(optinId: String)
}
