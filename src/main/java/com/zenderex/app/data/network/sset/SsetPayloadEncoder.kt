package com.zenderex.app.data.network.sset

import com.zenderex.app.analytics.models.SsetPayload
import kotlinx.serialization.json.Json

/**
 * Writes an event's payload as the JSON text that the event body carries in its payload field.
 */
class SsetPayloadEncoder(
    private val json: Json,
) {

    fun encode(payload: SsetPayload): String = json.encodeToString(SsetPayload.serializer(), payload)
}
