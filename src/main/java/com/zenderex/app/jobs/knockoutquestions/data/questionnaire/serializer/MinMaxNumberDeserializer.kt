/*
 * Carries a Number as string text; reading always produces a Double, whatever number type was
 * written.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MinMaxNumberDeserializer : KSerializer<Number> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("MinMaxNumber", PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): Number {
    val string = decoder.decodeString()
    // "7" decodes to the Double 7.0, and text that is not a number throws NumberFormatException.
    return string.toDouble()
  }

  override fun serialize(encoder: Encoder, value: Number) {
    // Number.toString depends on the runtime type, so the decoded 7.0 is written back as "7.0",
    // not "7".
    encoder.encodeString(value.toString())
  }
}
