package usecases

import device.DeviceInfoSource

/**
 * Whether the text message (SMS) opt-ins are offered: they are, on devices in the United States.
 */
interface ShouldShowSmsOptInsUseCase {

    operator fun invoke(): Boolean
}

class ShouldShowSmsOptInsUseCaseImpl(
    private val deviceInfoInteractor: DeviceInfoSource,
) : ShouldShowSmsOptInsUseCase {

    override fun invoke(): Boolean =
        deviceInfoInteractor.getCountryCode().equals(SMS_OPT_INS_COUNTRY_CODE, ignoreCase = true)

    private companion object {
        const val SMS_OPT_INS_COUNTRY_CODE = "US"
    }
}
