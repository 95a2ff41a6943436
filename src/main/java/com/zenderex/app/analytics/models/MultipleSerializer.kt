/*
 * Converts MultipleJobInfo to and from a bare JSON array by handing its inner list to the standard
 * list serializer.
 */
package com.zenderex.app.analytics.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serializes MultipleJobInfo as a plain list of SingleJobInfo.
object MultipleSerializer : KSerializer<MultipleJobInfo> {
    private val delegate = ListSerializer(SingleJobInfo.serializer())

    /**
     * Sharing the list descriptor keeps the shape an array, which BaseJobInfoSerializer checks
     * when choosing this serializer.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun deserialize(decoder: Decoder): MultipleJobInfo =
        MultipleJobInfo(delegate.deserialize(decoder))

    override fun serialize(encoder: Encoder, value: MultipleJobInfo) {
        delegate.serialize(encoder, value.list)
    }
}
