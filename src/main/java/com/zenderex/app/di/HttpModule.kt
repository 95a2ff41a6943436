/*
 * Builds the app's OkHttp clients in Koin. The base client has 60-second connect, read and write
 * timeouts and every registered Interceptor. Two variants are derived from it through newBuilder,
 * so they inherit its settings unless they override them. Loading this module also loads the
 * interceptor definitions.
 */
package com.zenderex.app.di

import com.zenderex.app.data.network.DefaultHeadersInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

val httpModule: Module = module {
    includes(httpInterceptorsModule)

    single<OkHttpClient>(named("okHTTPClient")) {
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .let { builder -> applyInterceptors(builder, getAll()) }
            .build()
    }

    // Same timeouts and interceptors as the base client, but restricted to HTTP/1.1.
    single<OkHttpClient>(named("okHTTPClientHTTP11")) {
        get<OkHttpClient>(named("okHTTPClient"))
            .newBuilder()
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()
    }

    single<OkHttpClient>(named("analyticsOkHTTPClient")) {
        get<OkHttpClient>(named("okHTTPClient"))
            .newBuilder()
            .apply {
                // newBuilder copies the base client's interceptor list, so clearing it removes the
                // default headers and every other interceptor; analytics requests then pass only
                // through the logging and user-agent interceptors.
                interceptors().clear()
                addInterceptor(get<Interceptor>(named("loggingInterceptor")))
                addInterceptor(get<Interceptor>(named("userAgentInterceptor")))
            }
            .build()
    }
}

/**
 * DefaultHeadersInterceptor is added ahead of the given list, so it runs first on each request and
 * is present even when the list is empty.
 */
private fun applyInterceptors(
  builder: OkHttpClient.Builder,
  interceptors: List<Interceptor>
): OkHttpClient.Builder {
  builder.addInterceptor(DefaultHeadersInterceptor())

  interceptors.forEach { interceptor ->
    builder.addInterceptor(interceptor)
  }
  return builder
}
