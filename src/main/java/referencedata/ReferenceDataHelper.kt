package referencedata

import com.alsatro.utils.util.location.SupportedCountries
import device.DeviceInfoSource
import typeahead.TypeAheadInteractor

/**
 * Location suggestions while typing (the typeahead service) are offered on devices in the
 * countries whose places the app supports.
 */
class ReferenceDataHelper(private val deviceInfoSource: DeviceInfoSource) : TypeAheadInteractor {

    override fun isEnabled(): Boolean =
        deviceInfoSource.getCountryCode().uppercase() in SupportedCountries.codes()
}
