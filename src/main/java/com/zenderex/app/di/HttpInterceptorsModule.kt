/*
 * Registers the app's OkHttp interceptors in Koin under string qualifiers. Each is a single built
 * from app metadata or session dependencies resolved from the container. A NetworkClient factory
 * supplies the user-agent data. Because every interceptor is bound to the Interceptor type, code
 * that collects all Interceptor bindings receives them together.
 */
package com.zenderex.app.di

import android.os.Build
import com.zenderex.app.data.network.LoggingInterceptor
import com.zenderex.app.data.network.NetworkClient
import com.zenderex.app.data.network.UnauthorizedInterceptor
import com.zenderex.app.data.network.UserAgentInterceptor
import com.zenderex.app.data.network.VersionHeaderInterceptor
import com.zenderex.app.domain.user.AppModeInteractor as UserSession
import com.zenderex.app.util.LazySignOutHandler as UnauthorizedHandler
import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module

val httpInterceptorsModule = module {

    single<Interceptor>(named("versionHeaderInterceptor")) {
        VersionHeaderInterceptor(appVersionName = get(named("appVersionName")))
    }

    single<Interceptor>(named("loggingInterceptor")) {
        LoggingInterceptor(isDebuggableBuild = get(named("isDebuggableBuild")))
    }

    single<Interceptor>(named("userAgentInterceptor")) {
        UserAgentInterceptor(
            networkClient = get<NetworkClient>()
        )
    }

    single<Interceptor>(named("forbiddenInterceptor")) {
        UnauthorizedInterceptor(
            lazySignOutHandlerProvider = get<UnauthorizedHandler>(),
            appModeInteractor = get<UserSession>()
        )
    }

    // As a factory, this yields a new NetworkClient on each request, but the single
    // userAgentInterceptor resolves it only once and keeps that instance.
    factory<NetworkClient> {
        NetworkClient(
            get<String>(named("appVersionName")),
            get<String>(named("appId")),
            get<Int>(named("appVersionCode")),
            Build.VERSION.SDK_INT,
            "4.12.0"
        )
    }
}
