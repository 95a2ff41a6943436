/*
 * Registers Koin singletons for JSON handling and two Retrofit builders that share the client
 * named "okHTTPClient": one decodes bodies with kotlinx serialization, the other with Gson, and
 * callers pick one by its RetrofitInstance qualifier.
 */
package com.zenderex.app.di

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.zenderex.app.data.network.ResponseAdapterFactory
import converter.NullOnEmptyConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = module {
    single {
        // Extra keys in a response are skipped instead of failing decoding, and with explicitNulls
        // off, null properties are left out when encoding.
        Json {
            explicitNulls = false
            ignoreUnknownKeys = true
        }
    }
    single {
        GsonBuilder()
            .create()
    }
    // Builders are left unbuilt so a base URL can still be set on them.
    single(named(RetrofitInstance.Serialization)) {
        val contentType = "application/json".toMediaType()

        Retrofit.Builder()
            .client(get(named("okHTTPClient")))
            .addConverterFactory(ResponseAdapterFactory())
            .addConverterFactory(NullOnEmptyConverterFactory.create())
            .addConverterFactory(get<Json>().asConverterFactory(contentType))
    }
    single(named(RetrofitInstance.Gson)) {
        Retrofit.Builder()
            .client(get(named("okHTTPClient")))
            .addConverterFactory(ResponseAdapterFactory())
            .addConverterFactory(NullOnEmptyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(get()))
    }
}
