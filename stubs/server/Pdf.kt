/*
 * Writes resume PDFs and reads their text back with far less than a PDF reader does: streams are
 * found by scanning the raw bytes rather than the object tree, only Flate is undone, and hex
 * strings, font encodings and ToUnicode maps are not applied.
 */
package stubserver

import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.zip.Inflater

/**
 * Just enough PDF for resumes: writes a text-only document (Helvetica, A4, as many pages as the
 * lines need) and reads the text back out of simple PDFs (text shown with Tj / TJ / ' operators,
 * in plain or Flate-compressed content streams).
 */
internal object Pdf {

    private const val LINES_PER_PAGE = 50

    fun write(lines: List<String>): ByteArray {
        val pages = lines.chunked(LINES_PER_PAGE).ifEmpty { listOf(emptyList()) }
        val objects = mutableListOf<String>()
        // 1: catalog, 2: page tree, 3: font, then a page and its content stream per page.
        val pageIds = pages.indices.map { 4 + it * 2 }
        objects += "<< /Type /Catalog /Pages 2 0 R >>"
        objects += "<< /Type /Pages /Kids [${pageIds.joinToString(" ") { "$it 0 R" }}] /Count ${pages.size} >>"
        objects += "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"
        pages.forEachIndexed { index, pageLines ->
            val contentId = pageIds[index] + 1
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents $contentId 0 R >>"
            val stream = buildString {
                append("BT /F1 11 Tf 14 TL 56 790 Td\n")
                pageLines.forEach { append('(').append(escape(it)).append(") '\n") }
                append("ET\n")
            }
            objects += "<< /Length ${stream.toByteArray(StandardCharsets.ISO_8859_1).size} >>\nstream\n${stream}endstream"
        }
        val out = ByteArrayOutputStream()
        fun write(text: String) = out.write(text.toByteArray(StandardCharsets.ISO_8859_1))
        write("%PDF-1.4\n")
        val offsets = objects.mapIndexed { index, body ->
            val offset = out.size()
            write("${index + 1} 0 obj\n$body\nendobj\n")
            offset
        }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write("%010d 00000 n \n".format(it)) }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }

    fun isPdf(bytes: ByteArray): Boolean =
        bytes.size >= 5 && String(bytes, 0, 5, StandardCharsets.ISO_8859_1) == "%PDF-"

    /** The text of the document, a line per text-showing operator; blank when none is found. */
    fun extractText(bytes: ByteArray): String {
        val raw = String(bytes, StandardCharsets.ISO_8859_1)
        val lines = mutableListOf<String>()
        var searchFrom = 0
        while (true) {
            val start = raw.indexOf("stream", searchFrom)
            if (start < 0) break
            var dataStart = start + "stream".length
            if (raw.startsWith("\r\n", dataStart)) dataStart += 2 else if (raw.startsWith("\n", dataStart)) dataStart += 1
            val end = raw.indexOf("endstream", dataStart)
            if (end < 0) break
            val dictionary = raw.substring(raw.lastIndexOf("<<", start).coerceAtLeast(0), start)
            val data = bytes.copyOfRange(dataStart, end)
            // Any filter other than FlateDecode, such as ASCII85 or LZW, leaves the data
            // undecoded.
            val content = if (dictionary.contains("/FlateDecode")) inflate(data) else data
            if (content != null && !dictionary.contains("/Image")) {
                lines += textOf(String(content, StandardCharsets.ISO_8859_1))
            }
            searchFrom = end + "endstream".length
        }
        return lines.joinToString("\n")
    }

    private fun textOf(content: String): List<String> {
        val lines = mutableListOf<String>()
        val current = StringBuilder()
        var i = 0
        while (i < content.length) {
            // Numbers inside a TJ array are skipped, so a wide negative offset that a producer
            // uses as a space adds no space to the text.
            when (content[i]) {
                '(' -> {
                    val (text, next) = readString(content, i)
                    current.append(text)
                    i = next
                    continue
                }
                'T' -> if (i + 1 < content.length && content[i + 1] in "jJ") {
                    lines += current.toString(); current.clear()
                }
                '\'', '"' -> { lines += current.toString(); current.clear() }
            }
            i++
        }
        if (current.isNotEmpty()) lines += current.toString()
        return lines.map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** A literal string "(...)" starting at [at]: its text and the index after it. */
    private fun readString(content: String, at: Int): Pair<String, Int> {
        val text = StringBuilder()
        var depth = 0
        var i = at
        while (i < content.length) {
            val c = content[i]
            when {
                c == '\\' && i + 1 < content.length -> {
                    val n = content[i + 1]
                    when (n) {
                        'n' -> text.append('\n')
                        'r' -> text.append('\r')
                        't' -> text.append('\t')
                        '(', ')', '\\' -> text.append(n)
                        in '0'..'7' -> {
                            val octal = content.substring(i + 1, minOf(i + 4, content.length)).takeWhile { it in '0'..'7' }
                            text.append(octal.toInt(8).toChar())
                            i += octal.length - 1
                        }
                        else -> text.append(n)
                    }
                    i += 2
                    continue
                }
                c == '(' -> { if (depth > 0) text.append(c); depth++ }
                c == ')' -> { depth--; if (depth == 0) return text.toString() to i + 1; text.append(c) }
                else -> text.append(c)
            }
            i++
        }
        return text.toString() to i
    }

    private fun inflate(data: ByteArray): ByteArray? = try {
        val inflater = Inflater()
        inflater.setInput(data)
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (!inflater.finished()) {
            val n = inflater.inflate(buffer)
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
            out.write(buffer, 0, n)
        }
        inflater.end()
        out.toByteArray()
    } catch (e: Exception) {
        null
    }

    private fun escape(text: String): String = buildString {
        text.forEach { c ->
            when {
                c == '(' || c == ')' || c == '\\' -> append('\\').append(c)
                c.code in 32..126 -> append(c)
                c.code in 160..255 -> append("\\%03o".format(c.code))
                // WinAnsiEncoding has en and em dashes and curly quotes, but they are written as
                // '-' and a straight quote. Any other character outside it becomes '?', and long
                // lines are not wrapped.
                c == '\u2013' || c == '\u2014' -> append('-')
                c == '\u2019' || c == '\u2018' -> append('\'')
                else -> append('?')
            }
        }
    }
}
