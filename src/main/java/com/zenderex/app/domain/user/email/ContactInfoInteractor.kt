package com.zenderex.app.domain.user.email

import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.profile.domain.ProfileInteractor
import result.unwrap as get

class ContactInfoInteractor(
    private val contactInfoRepository: ContactInfoRepository,
    private val profileInteractor: ProfileInteractor
) {

    suspend fun updateEmailAddress(email: String): Either<Throwable, Unit> = either {
        contactInfoRepository.updateEmailAddress(email)
    }

    /**
     * The profile fetched after the verification carries the confirmed email and is stored only
     * when it is non-null; otherwise verification succeeds without touching the profile.
     */
    suspend fun verifyCode(code: String): Either<Throwable, Unit> = either {
        contactInfoRepository.verifyEmailAddress(code)
        profileInteractor.fetchProfile().get()?.let { userProfile ->
            profileInteractor.saveProfile(userProfile)
        }
    }

}
