package com.zenderex.app.data.database.typeconverters

import androidx.room.TypeConverter
import java.util.Date

/**
 * Writes dates as milliseconds since the epoch (INTEGER columns); DatabaseConverters reads them
 * back.
 */
class AnalyticsEventBus {

    @TypeConverter
    fun fromDate(date: Date?): Long? = date?.time
}
