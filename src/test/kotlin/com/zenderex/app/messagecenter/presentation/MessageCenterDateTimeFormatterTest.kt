/*
 * Builds the formatter on real string resources and the app's time provider. It compares its
 * output for now, one day ago and forty days ago with strings that SimpleDateFormat builds in the
 * default locale.
 */
package com.zenderex.app.messagecenter.presentation

import androidx.test.core.app.ApplicationProvider
import datetime.DateTimeHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import strings.StringsProvider
import time.TimeProvider

/**
 * A message's time in the conversations: named day for today and yesterday, the date otherwise.
 */
@RunWith(RobolectricTestRunner::class)
class MessageCenterDateTimeFormatterTest {

    @Test
    fun todayAndYesterdayAreNamedOlderMessagesShowTheirDate() {
        val formatter = MessageCenterDateTimeFormatter(StringsProvider(ApplicationProvider.getApplicationContext()), DateTimeHelper(TimeProvider))
        // The Calendar subtraction keeps the time of day, so each case differs from now only by
        // whole days.
        fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.timeInMillis
        fun format(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

        val now = daysAgo(0)
        assertEquals("Today, ${format("hh:mm a", now)}", formatter.toPresentationTime(now))
        val yesterday = daysAgo(1)
        assertEquals("Yesterday, ${format("hh:mm a", yesterday)}", formatter.toPresentationTime(yesterday))
        // Forty days back is past yesterday, so the full date pattern applies.
        val older = daysAgo(40)
        assertEquals(format("MMM d, yyyy, hh:mm a", older), formatter.toPresentationTime(older))
    }
}
