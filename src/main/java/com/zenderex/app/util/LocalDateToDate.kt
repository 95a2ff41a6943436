package com.zenderex.app.util

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * The start of this day in the device's time zone.
 */
fun LocalDate.toDate(): Date = Date.from(atStartOfDay(ZoneId.systemDefault()).toInstant())
