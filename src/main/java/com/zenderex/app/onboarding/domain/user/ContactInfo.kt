/*
 * Holds a user's email, phone number and nullable text-message consent flag.
 */
package com.zenderex.app.onboarding.domain.user

import java.io.Serializable

data class ContactInfo(
    val email: String,
    val phoneNumber: String,
    val textMessagesAccepted: Boolean?,
) : Serializable
