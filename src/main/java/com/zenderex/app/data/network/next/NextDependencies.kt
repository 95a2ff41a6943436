package com.zenderex.app.data.network.next

import com.zenderex.app.domain.authentication.AuthTokenUseCase

/**
 * What every Next/Fx API source needs besides its own service: the client that reads failed
 * responses and the use case that hands out the signed-in user's token.
 */
class NextDependencies(
    val apiClient: ApiClient,
    val authTokenUseCase: AuthTokenUseCase,
)
