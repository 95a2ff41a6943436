/*
 * Reads and writes a LocalDate as a plain ISO yyyy-MM-dd string, so a date travels as JSON text
 * rather than a number.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MinMaxDateDeserializer : KSerializer<LocalDate> {
  private val formatter = DateTimeFormatter.ISO_LOCAL_DATE
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("MinMaxNumber", PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): LocalDate {
    val string = decoder.decodeString()
    // Parsing is strict, so a malformed or partial date throws DateTimeParseException instead of
    // falling back.
    return LocalDate.parse(string, formatter)
  }

  override fun serialize(encoder: Encoder, value: LocalDate) {
    // LocalDate.toString emits the same ISO form the formatter parses, so written values read back
    // unchanged.
    encoder.encodeString(value.toString())
  }
}
