/*
 * Parser failure that carries only a message and passes no cause to ParserException.
 */
package com.zenderex.app.uri

class UnsupportedPopularSearchPathParserException(override val message: String) : ParserException(message, null)
