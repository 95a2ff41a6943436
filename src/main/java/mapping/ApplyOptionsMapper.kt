package mapping

import com.zenderex.app.data.network.next.profileservice.response.WorkAuthorizationDto
import profilemodel.WorkAuthorization
import java.util.Locale

/**
 * Maps the app's profile items to the profile service's transfer objects.
 */
object ApplyOptionsMapper {

    /**
     * A work authorization for the country [workAuthorization] (its code), named in English as the
     * service names countries.
     */
    fun toWorkAuthorizationDto(workAuthorization: WorkAuthorization): WorkAuthorizationDto {
        val countryCode = workAuthorization.uppercase(Locale.ROOT)
        return WorkAuthorizationDto(
            countryCode = countryCode,
            country = Locale("", countryCode).getDisplayCountry(Locale.ENGLISH).ifEmpty { countryCode },
        )
    }
}
