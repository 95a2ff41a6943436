package com.zenderex.app.presentation.webauthentication

import androidx.annotation.StringRes
import com.zenderex.app.domain.user.Credentials

/**
 * What the web authentication screen does next, as its view model tells it.
 */
sealed class DiversityCommand

/**
 * Start the sign-in with the provider: in [language], for the site [reference], in [authMode]
 * for [signupFlow]; the outcome goes to [onSignUpSuccess] or [onAuthorizationFailure].
 */
class WebAuthenticationState(
    val language: String,
    val reference: String,
    val authMode: WebAuth0Mode,
    val signupFlow: SignupFlow,
    val onSignUpSuccess: (Credentials) -> Unit,
    val onAuthorizationFailure: (Exception) -> Unit,
) : DiversityCommand()

/** Signed in; the app's data is being loaded. */
object LoadingState : DiversityCommand()

/** Signed in with a complete profile that the server did not take: the profile is reviewed. */
object ProfileReviewState : DiversityCommand()

/** Signed in; onboarding follows. */
object AuthenticatedState : DiversityCommand()

/** The sign-in failed. */
object ErrorState : DiversityCommand()

/**
 * Ask the user to confirm [message]; [action] runs on confirmation.
 */
class ConfirmDialogState(
    @StringRes val message: Int,
    val action: () -> Unit,
) : DiversityCommand()
