package com.zenderex.app.analytics.models

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Sealed; SingleJobInfo and MultipleJobInfo implement it and serialize as their own shapes, an
 * object and a bare array, with no type marker: the shape tells them apart when read back.
 */
@Serializable(BaseJobInfoSerializer::class)
sealed interface BaseJobInfo

object BaseJobInfoSerializer : JsonContentPolymorphicSerializer<BaseJobInfo>(BaseJobInfo::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BaseJobInfo> =
        if (element is JsonArray) MultipleSerializer else SingleJobInfo.serializer()
}
