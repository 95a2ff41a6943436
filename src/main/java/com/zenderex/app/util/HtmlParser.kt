package com.zenderex.app.util

/**
 * Turns an HTML fragment (a job description, a message body) into the plain text shown on screen.
 */
interface HtmlParser {
    fun parse(htmlString: String): String
}
