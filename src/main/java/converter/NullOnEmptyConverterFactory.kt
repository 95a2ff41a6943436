package converter

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Lets a call whose response has an empty body (204, or a 200 with Content-Length 0) return null
 * instead of failing in the JSON converter. Other bodies go to the next converter.
 */
class NullOnEmptyConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> {
        val delegate = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L) null else delegate.convert(body)
        }
    }

    companion object {
        fun create(): NullOnEmptyConverterFactory = NullOnEmptyConverterFactory()
    }
}
