package message

import com.zenderex.app.messagecenter.domain.exceptions.BlankMessageException

/**
 * The text of a message the user sends; never blank.
 */
@JvmInline
value class MessageContent private constructor(val text: String) {

    companion object {
        /**
         * The message [text] makes, trimmed; throws [BlankMessageException] when nothing is left.
         */
        fun fromText(text: String): MessageContent {
            val trimmed = text.trim()
            if (trimmed.isEmpty()) throw BlankMessageException()
            return MessageContent(trimmed)
        }
    }
}
