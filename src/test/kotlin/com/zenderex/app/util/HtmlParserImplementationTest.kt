/*
 * Checks that HTML tags are stripped while their text is kept, that images leave nothing, and that
 * inner newlines stay while leading and trailing ones go.
 */
package com.zenderex.app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job descriptions arrive as HTML and are shown as plain text.
 */
@RunWith(RobolectricTestRunner::class)
class HtmlParserImplementationTest {

    @Test
    fun htmlBecomesTextWithItsLineBreaksAndWithoutImagesOrEdgeNewlines() {
        val parser = HtmlParserImplementation()
        assertEquals(
            "Pay well\nline two",
            parser.parse("\n<b>Pay</b> <font color=\"red\">well</font><img src=\"x.png\"/>\nline <a href=\"https://x.test\">two</a>\n"),
        )
        // Input made only of spaces comes back unchanged.
        assertEquals("  ", parser.parse("  "))
    }
}
