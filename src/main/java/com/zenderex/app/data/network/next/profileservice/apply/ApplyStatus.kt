/*
 * Maps integer status codes to enum constants and falls back to Unknown for any code no constant
 * carries, logging such codes as an exception with a message.
 */
package com.zenderex.app.data.network.next.profileservice.apply

import logging.Logger

internal enum class ApplyStatus(private val code: Int) {
    Started(1),
    Completed(2),
    Unknown(-1);

    companion object {
        fun fromCode(code: Int): ApplyStatus {
            // Unknown's own code, -1, also matches here, so -1 returns Unknown without being
            // logged.
            val status = values().firstOrNull { it.code == code }
            if (status != null) return status
            reportUnknownCode(code)
            return Unknown
        }

        private fun reportUnknownCode(code: Int) {
            Logger.logExceptionWithMessage(
                IllegalArgumentException("Could not find ApplyStatus for code: $code"),
                "Could not find ApplyStatus for code: $code",
            )
        }
    }
}
