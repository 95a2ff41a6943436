package com.zenderex.app.data.network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Passes String bodies through as they are: a String request body is JSON text the caller has
 * already encoded (a quoted summary, a bare `true`), and a String response is handed over as the
 * raw text for the caller to decode. The JSON converters after this one would encode such a
 * String a second time. Every other type is left to them.
 */
class ResponseAdapterFactory : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? {
        if (type != String::class.java) return null
        return Converter<String, RequestBody> { value -> value.toRequestBody(JSON) }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        if (type != String::class.java) return null
        return Converter<ResponseBody, String> { body -> body.use { it.string() } }
    }

    private companion object {
        val JSON = "application/json; charset=UTF-8".toMediaType()
    }
}
