package reference

import com.zenderex.app.data.AppReferenceRepository
import profile.DisabilityInput

/**
 * Reference data for the screens: the demographics options the profile service offers, and
 * country codes and place texts in the one form searches use.
 */
class AppReferenceInteractor(
    private val appReferenceRepository: AppReferenceRepository,
) {

    // The repository's lookups are named after other lists; each calls the endpoint noted there.
    suspend fun getDisabilityOptions(): List<DisabilityInput> = appReferenceRepository.getCountries()

    suspend fun getVeteranStatusOptions(): List<DisabilityInput> = appReferenceRepository.getRegions()

    suspend fun getGenderOptions(): List<DisabilityInput> = appReferenceRepository.getDegrees()

    suspend fun getEthnicityOptions(): List<DisabilityInput> = appReferenceRepository.getStates()

    /**
     * The text trimmed; null gives "".
     */
    /**
     * The country the app's reference data is for: the device's.
     */
    fun getCountryCode(): String = appReferenceRepository.getCountryCode()

    /**
     * The site the user signs in to (the sign-in's site id): the country of the reference data.
     */
    fun getReference(): String = getCountryCode()

    fun normalize(text: String?): String = text?.trim().orEmpty()

    /**
     * The country code trimmed and in lower case, as searches send it; null gives "".
     */
    fun normalizeCountryCode(countryCode: String?): String = normalize(countryCode).lowercase()
}
