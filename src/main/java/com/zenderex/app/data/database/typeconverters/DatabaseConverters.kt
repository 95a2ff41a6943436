package com.zenderex.app.data.database.typeconverters

import androidx.room.TypeConverter
import java.util.Date

/**
 * Reads dates stored as milliseconds since the epoch (INTEGER columns).
 */
class DatabaseConverters {

    @TypeConverter
    fun toDate(millis: Long?): Date? = millis?.let { Date(it) }
}
