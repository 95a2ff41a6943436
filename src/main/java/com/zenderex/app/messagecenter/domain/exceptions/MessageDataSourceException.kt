/*
 * Exception carrying caller-supplied text; getMessages throws it on service failures.
 */
package com.zenderex.app.messagecenter.domain.exceptions

class MessageDataSourceException(message: String) : Exception(message)
