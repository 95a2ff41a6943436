package steps

import com.zenderex.app.domain.user.UserProfile

/**
 * The profile's id, as the profile-completion step carries it.
 */
fun UserProfile.profileId(): String = id

/**
 * The id of the uploaded resume document, or null when the user has none.
 */
fun UserProfile.resumeId(): String? = resume?.id

/**
 * The user's email, as the first-apply dialog shows it; null when the profile has none.
 */
fun UserProfile.getEmail(): String? = email.ifBlank { null }

/**
 * The user's phone number in international form, or null when the profile has none.
 */
fun UserProfile.getPhone(): String? = phoneNumber?.toString()

/**
 * Whether the profile holds a resume document: such a member may pick an apply method (the
 * resume) before the profile is complete.
 */
fun UserProfile.isSubscribed(): Boolean = hasResumeDocument()
