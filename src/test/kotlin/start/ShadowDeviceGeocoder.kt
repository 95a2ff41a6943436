package start

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's geocoder: Robolectric's answers no address by itself; this one answers with the
 * addresses a test gives it ([addresses]), as a phone's geocoder answers for a place.
 */
@Implements(Geocoder::class)
class ShadowDeviceGeocoder {

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        addresses.take(maxResults)

    companion object {
        var addresses: List<Address> = emptyList()
    }
}
