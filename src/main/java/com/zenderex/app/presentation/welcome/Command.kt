package com.zenderex.app.presentation.welcome

/**
 * What the welcome screen does next, as its view model asks.
 */
sealed class Command

/** Create an account. */
object RegisterCommand : Command()

/** Sign in to an existing account. */
object LoginCommand : Command()

/** Go on without an account. */
object GuestCommand : Command()
