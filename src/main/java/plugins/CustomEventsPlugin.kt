package plugins

import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.EventPlugin
import com.amplitude.core.platform.Plugin
import com.zenderex.app.data.analytics.amplitude.AmplitudePropertiesProvider

/**
 * Adds the app's own properties to every event sent to Amplitude: the user properties from
 * [userPropertiesProviders] and the event properties from [eventPropertiesProviders], read afresh
 * for each event. Properties the event already has are kept.
 */
class CustomEventsPlugin(
    private val userPropertiesProviders: List<AmplitudePropertiesProvider>,
    private val eventPropertiesProviders: List<AmplitudePropertiesProvider>,
) : EventPlugin {

    override val type: Plugin.Type = Plugin.Type.Enrichment

    override lateinit var amplitude: Amplitude

    override fun execute(event: BaseEvent): BaseEvent {
        event.userProperties = merged(event.userProperties, userPropertiesProviders)
        event.eventProperties = merged(event.eventProperties, eventPropertiesProviders)
        return event
    }

    private fun merged(
        current: MutableMap<String, Any?>?,
        providers: List<AmplitudePropertiesProvider>,
    ): MutableMap<String, Any?> {
        val properties = mutableMapOf<String, Any?>()
        providers.forEach { properties.putAll(it.get()) }
        current?.let { properties.putAll(it) }
        return properties
    }
}
