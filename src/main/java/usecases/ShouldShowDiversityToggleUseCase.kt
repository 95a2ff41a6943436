package usecases

import device.DeviceInfoSource

/**
 * Whether the profile visibility screens offer the diversity toggle.
 */
interface ShouldShowDiversityToggleUseCase {
    fun execute(): Boolean
}

/**
 * The diversity toggle is offered on devices set to the United States, where diversity hiring
 * programmes the toggle feeds are run.
 */
class ShouldShowDiversityToggleUseCaseImpl(
    private val deviceInfoInteractor: DeviceInfoSource,
) : ShouldShowDiversityToggleUseCase {

    override fun execute(): Boolean = deviceInfoInteractor.getCountryCode().equals(DIVERSITY_COUNTRY_CODE, ignoreCase = true)

    private companion object {
        const val DIVERSITY_COUNTRY_CODE = "US"
    }
}
