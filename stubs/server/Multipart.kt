/*
 * Splits a multipart/form-data body at each boundary delimiter. Unlike RFC 2046, which RFC 7578
 * builds on, a delimiter is matched wherever its bytes occur, not only at the start of the body or
 * after a CRLF.
 */
package stubserver

import java.nio.charset.StandardCharsets

/**
 * Reads a multipart/form-data body (RFC 7578) into its parts.
 */
internal object Multipart {

    class Part(
        val name: String,
        val fileName: String?,
        val contentType: String?,
        val bytes: ByteArray,
    )

    fun parse(contentType: String, body: ByteArray): List<Part> {
        val boundary = contentType.split(';')
            .map { it.trim() }
            .firstOrNull { it.startsWith("boundary=", ignoreCase = true) }
            ?.substringAfter('=')
            ?.trim('"')
            ?: throw HttpError(400, "The multipart Content-Type has no boundary")
        val delimiter = "--$boundary".toByteArray(StandardCharsets.ISO_8859_1)
        val parts = mutableListOf<Part>()
        var start = indexOf(body, delimiter, 0)
        if (start < 0) throw HttpError(400, "The multipart body has no part")
        while (true) {
            var cursor = start + delimiter.size
            // "--" after a delimiter closes the body.
            if (cursor + 1 < body.size && body[cursor] == '-'.code.toByte() && body[cursor + 1] == '-'.code.toByte()) break
            cursor = skipLineBreak(body, cursor)
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), cursor)
            if (headerEnd < 0) throw HttpError(400, "A multipart part has no header end")
            val headers = String(body, cursor, headerEnd - cursor, StandardCharsets.UTF_8)
                .split("\r\n")
                .filter { it.contains(':') }
                .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val contentStart = headerEnd + 4
            val next = indexOf(body, delimiter, contentStart)
            if (next < 0) throw HttpError(400, "A multipart part is not closed")
            // The CRLF before the next delimiter belongs to the delimiter.
            val contentEnd = if (next >= 2 && body[next - 2] == '\r'.code.toByte() && body[next - 1] == '\n'.code.toByte()) next - 2 else next
            val disposition = headers["content-disposition"].orEmpty()
            parts += Part(
                name = dispositionValue(disposition, "name") ?: "",
                fileName = dispositionValue(disposition, "filename"),
                contentType = headers["content-type"],
                bytes = body.copyOfRange(contentStart, contentEnd),
            )
            start = next
        }
        return parts
    }

    private fun dispositionValue(disposition: String, key: String): String? =
        disposition.split(';')
            .map { it.trim() }
            .firstOrNull { it.startsWith("$key=", ignoreCase = true) }
            ?.substringAfter('=')
            ?.trim('"')

    private fun skipLineBreak(body: ByteArray, at: Int): Int {
        var i = at
        if (i < body.size && body[i] == '\r'.code.toByte()) i++
        if (i < body.size && body[i] == '\n'.code.toByte()) i++
        return i
    }

    private fun indexOf(haystack: ByteArray, needle: ByteArray, from: Int): Int {
        outer@ for (i in from..haystack.size - needle.size) {
            for (j in needle.indices) if (haystack[i + j] != needle[j]) continue@outer
            return i
        }
        return -1
    }
}
