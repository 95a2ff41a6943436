package optin

import com.zenderex.app.data.config.FirebaseRemoteConfigSource

/**
 * Whether the communication preferences screen shows the personal information (data usage)
 * opt-in once the server has returned it.
 */
interface ShouldShowPersonalInformationOptInUseCase {

    operator fun invoke(): Boolean
}

/**
 * Whether the personal information opt-in is offered, as the remote config's switch says (its
 * in-app default until a fetched value is active).
 */
class PersonalInformationOptInConfigRepository(
    private val remoteConfigSource: FirebaseRemoteConfigSource
) : ShouldShowPersonalInformationOptInUseCase {

    override fun invoke(): Boolean = remoteConfigSource.isPersonalInformationOptInEnabled()
}
