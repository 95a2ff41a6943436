package com.zenderex.app.util

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * [date] as an answer to a date question is written: ISO, e.g. "2024-05-31".
 */
fun formatDate(date: LocalDate): String = date.format(DateTimeFormatter.ISO_LOCAL_DATE)
