/*
 * Carries an Int as string text, writing it with toString and reading it back with toInt.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MinMaxIntDeserializer : KSerializer<Int> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("MinMaxNumber", PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): Int {
    val string = decoder.decodeString()
    // toInt accepts only whole numbers within Int range, so text like "3.5" or an overflowing
    // value throws NumberFormatException.
    return string.toInt()
  }

  override fun serialize(encoder: Encoder, value: Int) {
    encoder.encodeString(value.toString())
  }
}
