package usecases

import device.DeviceInfoSource

/**
 * Whether the profile's diversity toggle is offered: it is, on devices in the United States.
 */
interface ShouldShowDiversityToggleUseCase {

    fun execute(): Boolean
}

class ShouldShowDiversityToggleUseCaseImpl(
    private val deviceInfoInteractor: DeviceInfoSource,
) : ShouldShowDiversityToggleUseCase {

    override fun execute(): Boolean =
        deviceInfoInteractor.getCountryCode().equals(DIVERSITY_COUNTRY_CODE, ignoreCase = true)

    private companion object {
        const val DIVERSITY_COUNTRY_CODE = "US"
    }
}
