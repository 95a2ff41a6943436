/*
 * Builds an HTTP layer on the JDK's com.sun.net.httpserver. toRequest reads an exchange into a
 * Request: it upper-cases the method, keeps the raw path, URL-decodes the query into lists of
 * values and reads the whole body. Router.dispatch then tries the routes in the order they were
 * added; it needs equal segment counts, captures each {name} segment from the decoded path into
 * pathParams and calls the handler. send writes the Response back and always closes the exchange.
 * Handlers fail by throwing HttpError, whose body() gives the error JSON. Dispatch itself throws
 * 405 when a path matched only under another method, and 404 otherwise.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

internal val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/**
 * One request as the handlers see it: method, decoded path segments, query parameters (each name
 * with every value given), headers, the body, and the values of the route's `{name}` segments.
 */
internal class Request(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    private val headers: Map<String, List<String>>,
    val body: ByteArray,
    val contentType: String?,
    /** "http://host:port" as the client addressed this server. */
    val origin: String,
) {
    var pathParams: Map<String, String> = emptyMap()

    fun header(name: String): String? =
        headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()

    fun param(name: String): String? = query[name]?.firstOrNull()

    fun params(name: String): List<String> = query[name].orEmpty()

    fun intParam(name: String): Int? = param(name)?.trim()?.toIntOrNull()

    fun boolParam(name: String): Boolean? = param(name)?.trim()?.lowercase()?.toBooleanStrictOrNull()

    fun path(name: String): String = pathParams.getValue(name)

    fun text(): String = String(body, StandardCharsets.UTF_8)

    /** The body as JSON; an empty body is JSON null. A body that is no JSON is a 400. */
    fun json(): JsonElement {
        val text = text()
        if (text.isBlank()) return JsonNull.INSTANCE
        return try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            throw HttpError(400, "The body is no JSON: ${e.message}")
        }
    }

    /** The form fields of an application/x-www-form-urlencoded body. */
    fun form(): Map<String, List<String>> = parseQuery(text())

    fun multipart(): List<Multipart.Part> {
        val type = contentType ?: throw HttpError(400, "A multipart body needs a Content-Type")
        return Multipart.parse(type, body)
    }
}

/** What a handler answers: a status, a content type and the bytes of the body (none for 204). */
internal class Response(
    val status: Int,
    val contentType: String? = null,
    val body: ByteArray = ByteArray(0),
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        fun json(value: Any?, status: Int = 200): Response {
            val element = value as? JsonElement ?: gson.toJsonTree(value)
            return Response(status, "application/json; charset=UTF-8", gson.toJson(element).toByteArray(StandardCharsets.UTF_8))
        }

        fun noContent(): Response = Response(204)

        fun bytes(contentType: String, body: ByteArray): Response = Response(200, contentType, body)

        fun html(text: String, status: Int = 200): Response =
            Response(status, "text/html; charset=UTF-8", text.toByteArray(StandardCharsets.UTF_8))

        fun redirect(location: String): Response = Response(302, headers = mapOf("Location" to location))
    }
}

/**
 * Thrown by a handler to answer with an error status and the services' error body:
 * `{"error": {"code": ..., "message": ..., "details": [{"code", "message", "target"}]}}`.
 */
internal class HttpError(
    val status: Int,
    override val message: String,
    val code: String = defaultCode(status),
    val details: List<Triple<String, String, String?>> = emptyList(),
) : RuntimeException(message) {

    fun body(): JsonObject = JsonObject().apply {
        add("error", JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
            add("details", JsonArray().apply {
                details.forEach { (code, message, target) ->
                    add(JsonObject().apply {
                        addProperty("code", code)
                        addProperty("message", message)
                        addProperty("target", target)
                    })
                }
            })
        })
    }

    private companion object {
        fun defaultCode(status: Int): String = when (status) {
            400 -> "BadRequest"
            401 -> "Unauthorized"
            403 -> "Forbidden"
            404 -> "NotFound"
            405 -> "MethodNotAllowed"
            409 -> "Conflict"
            413 -> "PayloadTooLarge"
            415 -> "UnsupportedMediaType"
            else -> "InternalError"
        }
    }
}

internal fun notFound(what: String): Nothing = throw HttpError(404, "$what not found")

internal fun badRequest(why: String): Nothing = throw HttpError(400, why)

internal fun parseQuery(raw: String?): Map<String, List<String>> {
    if (raw.isNullOrEmpty()) return emptyMap()
    val result = LinkedHashMap<String, MutableList<String>>()
    raw.split('&').filter { it.isNotEmpty() }.forEach { pair ->
        val eq = pair.indexOf('=')
        val name = decode(if (eq < 0) pair else pair.substring(0, eq))
        val value = if (eq < 0) "" else decode(pair.substring(eq + 1))
        result.getOrPut(name) { mutableListOf() }.add(value)
    }
    return result
}

private fun decode(text: String): String = URLDecoder.decode(text, StandardCharsets.UTF_8)

internal fun HttpExchange.toRequest(): Request {
    val uri = requestURI
    val host = requestHeaders.getFirst("Host") ?: "${localAddress.hostString}:${localAddress.port}"
    return Request(
        method = requestMethod.uppercase(),
        path = uri.rawPath,
        query = parseQuery(uri.rawQuery),
        headers = requestHeaders,
        body = requestBody.use { it.readBytes() },
        contentType = requestHeaders.getFirst("Content-Type"),
        origin = "http://$host",
    )
}

internal fun HttpExchange.send(response: Response) {
    response.headers.forEach { (name, value) -> responseHeaders.set(name, value) }
    response.contentType?.let { responseHeaders.set("Content-Type", it) }
    if (response.status == 204 || response.status == 304 || (response.body.isEmpty() && response.status in 300..399)) {
        sendResponseHeaders(response.status, -1)
    } else {
        sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        if (response.body.isNotEmpty()) responseBody.use { it.write(response.body) }
    }
    close()
}

/**
 * Routes "METHOD /path/{param}/..." patterns to handlers. Segments are matched after decoding; a
 * pattern matches only paths with the same number of segments.
 */
internal class Router {
    private class Route(val method: String, val segments: List<String>, val handler: (Request) -> Response)

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: (Request) -> Response) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (Request) -> Response) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (Request) -> Response) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Request) -> Response) = add("DELETE", pattern, handler)

    private fun add(method: String, pattern: String, handler: (Request) -> Response) {
        routes += Route(method, segments(pattern), handler)
    }

    /** The answer of the first route that matches, 405 when only the method differs, else 404. */
    fun dispatch(request: Request): Response {
        val segments = segments(request.path).map(::decode)
        var pathMatched = false
        for (route in routes) {
            val params = match(route.segments, segments) ?: continue
            pathMatched = true
            if (route.method != request.method) continue
            request.pathParams = params
            return route.handler(request)
        }
        if (pathMatched) throw HttpError(405, "${request.method} is not served on ${request.path}")
        throw HttpError(404, "No endpoint ${request.method} ${request.path}")
    }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = LinkedHashMap<String, String>()
        pattern.zip(path).forEach { (p, s) ->
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = s
            else if (p != s) return null
        }
        return params
    }

    private fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }
}
