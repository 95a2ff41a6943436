/*
 * Declares the Koin definitions for deeplink handling and navigation helpers. A single definition
 * yields one shared instance per Koin container, a factory builds a new one on each request, and
 * bind also exposes a definition under an interface type. Each get() resolves when its definition
 * is first needed, so the order of definitions in the block does not matter.
 */
package com.zenderex.app.navigation

import com.zenderex.app.domain.user.AppUserInteractor as UserRepository
import com.zenderex.app.data.AppReferenceRepository
import com.zenderex.app.navigation.deeplinks.DeeplinkNavigationFlow
import com.zenderex.app.navigation.deeplinks.DeeplinkResolver
import com.zenderex.app.navigation.deeplinks.DeeplinkResolverImpl
import com.zenderex.app.navigation.deeplinks.steps.DeeplinkNavigationStepsProvider as DeeplinkSteps
import com.zenderex.app.navigation.deeplinks.steps.DeeplinkStepsImpl
import kotlinx.coroutines.CoroutineDispatcher
import com.zenderex.app.navigation.AppNavigator2 as Navigator
import navigatordelegate.NavigatorDelegate
import navigatordelegate.NavigatorDelegateImpl
import onboardingflow.AdPlacement as OnboardingStarter
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val navModule = module {
    // Needs a CoroutineDispatcher registered elsewhere under the qualifier named IO, or resolving
    // this flow fails.
    single {
        DeeplinkNavigationFlow(
            get<DeeplinkSteps>(),
            get<CoroutineDispatcher>(named("IO")),
        )
    }

    single {
        // The five untyped get() calls resolve by the constructor's parameter types.
        DeeplinkStepsImpl(
            get<UserRepository>(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }.bind(DeeplinkSteps::class)

    // androidContext() works only when Koin was started with an Android context.
    single {
        DeeplinkResolverImpl(
            androidContext(),
            get<AppReferenceRepository>()
        )
    }.bind(DeeplinkResolver::class)

    // Navigator here is the import alias for AppNavigator2, not the Navigator interface in this
    // package.
    factory { NavigatorDelegateImpl(get<Navigator>()) }
        .bind(NavigatorDelegate::class)

    // The onboarding starter AppNavigator hands its onboarding to (one for the app).
    single { OnboardingStarter() }
}
