package optin

/**
 * Whether the communication preferences screen shows the personal information (data usage)
 * opt-in once the server has returned it.
 */
interface ShouldShowPersonalInformationOptInUseCase {

    operator fun invoke(): Boolean
}
