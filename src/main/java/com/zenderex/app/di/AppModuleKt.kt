/*
 * Declares the application's Koin dependency graph as one module that first pulls in the shared
 * default modules and then adds named configuration values, navigators, view models, interactors
 * and repositories. Most constructors take their arguments from get() calls, so Koin fills each
 * one with whatever definition is registered for the requested type or qualifier. Secrets come
 * from ClientSecrets by index, and the Places key is picked from the resolved ApiEnvironment
 * through getSecretForEnvironment. The top-level getters reach into GlobalContext, so Koin must
 * already be started with this module before they are called.
 */
@file:JvmName("AppModuleKt")

package com.zenderex.app.di

import jobapply.JobApplyIntentProvider as BrowserNavigator
import jobapply.JobApplyIntentProviderImpl as BrowserNavigatorImpl
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.AppSignOutHandler
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.data.AppJobSearchRepository
import com.zenderex.app.data.AppUserLocalRepository
import com.zenderex.app.data.AppUserRemoteRepository
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.data.ProfileAvatarRepositoryImpl
import com.zenderex.app.data.auth.AppAuthenticationRepository
import com.zenderex.app.data.file.FileDataSource
import com.zenderex.app.debughelper.BeagleManager
import com.zenderex.app.deeplinks.app.DeeplinkViewModel
import com.zenderex.app.domain.authentication.AuthTokenUseCase
import com.zenderex.app.domain.job.FetchSavedJobsUseCase
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.domain.settings.DevApiEnvironment
import com.zenderex.app.domain.settings.StagingApiEnvironment
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.forceupgrade.domain.ForceUpgradeInteractor
import com.zenderex.app.forceupgrade.domain.ForceUpgradeInteractorImpl
import com.zenderex.app.messagecenter.data.repository.MessageCenterRepositoryImpl
import com.zenderex.app.messagecenter.domain.MessageCenterRepository
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.domain.jobalerts.ErrorHandler
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertsInteractor
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertsInteractorImpl
import com.zenderex.app.optins.domain.repositories.OptInsRepository
import com.zenderex.app.presentation.main.MainViewModel
import com.zenderex.app.presentation.me.MeViewModel
import com.zenderex.app.presentation.splash.SplashNavigator as SplashStore
import com.zenderex.app.presentation.splash.SplashViewModel
import com.zenderex.app.presentation.webauthentication.SignupFlow
import com.zenderex.app.presentation.webauthentication.WebAuth0Mode
import com.zenderex.app.presentation.webauthentication.WebAuthenticationViewModel
import com.zenderex.app.presentation.welcome.WelcomeViewModel
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor
import com.zenderex.app.profile.domain.ProfileVisibilityInteractorImpl
import com.zenderex.app.util.customtabs.ChromeTabsManager
import com.zenderex.secrets.ClientSecrets
import mainnavigation.MainNavigator as DialogNavigator
import mainnavigation.MainNavigatorImpl as DialogNavigatorImpl
import kotlinx.coroutines.CoroutineScope
import modules.ModuleDefaults
import onboardingflow.AdPlacement as NavControllerHolder
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import jobdetails.JobDetailsNavigator as RouteNavigator
import jobdetails.JobDetailsNavigatorImpl as RouteNavigatorImpl
import tracking.EventTrackingInteractor
import notification.InAppNotificationManager as UserSessionStore

/** Application-wide Koin definitions. */
val appModule: Module = module { defineAppModule(this) }

/**
 * Fills the given module in place: each call below adds one definition, and the order here does
 * not affect resolution because Koin looks definitions up lazily when they are requested.
 */
private fun defineAppModule(appModule: Module) {
  // Definitions from the default modules become part of this module, so anything they declare can
  // be injected here by type or qualifier.
  appModule.includes(ModuleDefaults.defaultModules())

  // Build-type flags are exposed as named Boolean singletons, and consumers must ask with the
  // exact qualifier string, or Koin cannot find the definition.
  appModule.single<Boolean>(named("useMockServer")) { false }
  appModule.single<Boolean>(named("isDebugBuildType")) { false }
  appModule.single<Boolean>(named("isQaBuildType")) { false }
  appModule.single<Boolean>(named("isReleaseBuildType")) { true }

  appModule.single<String>(named("appVersionName")) { "15.18.1" }
  appModule.single<Int>(named("appVersionCode")) { 206 }
  appModule.single<String>(named("appId")) { "com.lorsalin.jobr" }
  appModule.single<String>(named("gitHash")) { "eb168696" }
  appModule.single<String>(named("nativeAppId")) { "com.lorsalin.jobr" }

  // Because this is a single, the key is computed once on first request from whichever
  // ApiEnvironment is registered, and that value is kept for the container's lifetime.
  appModule.single<String>(named("googlePlacesApiKey")) { getSecretForEnvironment(get()) }

  // NEXT Dev
  appModule
    .single<String>(named("oneIAMNEXTDevClientId")) { ClientSecrets.getSecret(59) }
  appModule
    .single<String>(named("oneIAMNEXTDevRedirectUrl")) { ClientSecrets.getSecret(62) }
  appModule
    .single<String>(named("oneIAMNEXTDevAcrTenantValue")) { ClientSecrets.getSecret(65) }

  // NEXT Pre-Prod
  appModule
    .single<String>(named("oneIAMNEXTPreProdClientId")) { ClientSecrets.getSecret(60) }
  appModule
    .single<String>(named("oneIAMNEXTPreProdRedirectUrl")) { ClientSecrets.getSecret(63) }
  appModule
    .single<String>(named("oneIAMNEXTPreProdAcrTenantValue")) { ClientSecrets.getSecret(66) }

  // NEXT Prod
  appModule
    .single<String>(named("oneIAMNEXTProdClientId")) { ClientSecrets.getSecret(61) }
  appModule
    .single<String>(named("oneIAMNEXTProdRedirectUrl")) { ClientSecrets.getSecret(64) }
  appModule
    .single<String>(named("oneIAMNEXTProdAcrTenantValue")) { ClientSecrets.getSecret(67) }

  appModule.single<ChromeTabsManager> { ChromeTabsManager() }
  // All six arguments are resolved purely by parameter type, so adding another definition of one
  // of those types elsewhere would change what is injected.
  appModule.single<BeagleManager> { BeagleManager(get(), get(), get(), get(), get(), get()) }

  // Dependencies are resolved into locals first so that they are created in this order.
  appModule.viewModel<SplashViewModel> {
    val appUserInteractor: AppUserInteractor = get()
    val appModeInteractor: AppModeInteractor = get()
    val forceUpgradeInteractor: ForceUpgradeInteractor = get()
    val splashStore: SplashStore = get()
    val signOutHandler: AppSignOutHandler = get()
    val appliedJobsInteractor: AppliedJobsInteractor = get()
    val profileInteractor: ProfileInteractor = get()
    val fetchSavedJobsUseCase: FetchSavedJobsUseCase = get()
    val analyticsTracker: AnalyticsTracker = get()
    val appScope: CoroutineScope = get()
    // The unnamed get() in the ninth position is resolved by that constructor parameter's type,
    // and the last argument is the dependency registered under the "UI" qualifier.
    SplashViewModel(
      appUserInteractor, appModeInteractor, forceUpgradeInteractor, splashStore, signOutHandler,
      appliedJobsInteractor, profileInteractor, fetchSavedJobsUseCase, get(), analyticsTracker, appScope,
      get(named("UI"))
    )
  }
  // The second argument is whatever is registered under the "Background" qualifier, not the
  // default instance of that type.
  appModule.viewModel<DeeplinkViewModel> { DeeplinkViewModel(get(), get(named("Background"))) }
  appModule.viewModel<WelcomeViewModel> { WelcomeViewModel(get(), get(named("UI"))) }
  // Callers must supply a WebAuth0Mode and a SignupFlow through parametersOf; parameters.get looks
  // each one up by type, and a missing one makes creation fail.
  appModule.viewModel<WebAuthenticationViewModel> { parameters ->
    WebAuthenticationViewModel(
      parameters.get<WebAuth0Mode>(),
      parameters.get<SignupFlow>(),
      get(), get(), get(), get(), get(), get(), get(), get(), get(),
      get(named("UI"))
    )
  }
  // Registered as a single, so SplashViewModel and any other consumer share one SplashStore
  // instance.
  appModule.single<SplashStore> { SplashStore() }
  // Declared with single rather than viewModel, so one MeViewModel instance is shared for the
  // container's lifetime instead of being tied to a ViewModelStore.
  appModule.single<MeViewModel> {
    MeViewModel(
      get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
      get(), get(), get(), get(named("UI"))
    )
  }
  // The constructor reference lets Koin resolve every MainViewModel parameter by type, so a
  // qualified dependency cannot be passed this way.
  appModule.viewModelOf(::MainViewModel)

  // The bound types mean that requests for AppNavigator and for AppNavigator2 both return this
  // same instance.
  appModule.single<AppNavigator> {
    val navControllerHolder: NavControllerHolder = get()
    val routeNavigator: RouteNavigator = get()
    val browserNavigator: BrowserNavigator = get()
    val chromeTabsManager: ChromeTabsManager = get()
    AppNavigator(navControllerHolder, routeNavigator, browserNavigator, get(), chromeTabsManager, get())
  } binds arrayOf(AppNavigator::class, AppNavigator2::class)
  // Stored under the implementation type with the interface bound, so AppNavigator's
  // get<RouteNavigator>() lands here; the browser navigator on the next line follows the same
  // pattern.
  appModule.single<RouteNavigatorImpl> { RouteNavigatorImpl() } bind RouteNavigator::class
  appModule.single<BrowserNavigatorImpl> { BrowserNavigatorImpl() } bind BrowserNavigator::class
  // Registered only under the interface type, so asking for the implementation class directly will
  // not resolve.
  appModule.single<DialogNavigator> { DialogNavigatorImpl() }

  // The third argument is the dependency registered under the "IO" qualifier.
  appModule.single<JobAlertsInteractor> { JobAlertsInteractorImpl(get(), get(), get(named("IO")), get()) }
  appModule.singleOf(::ErrorHandler)
  appModule.single<ProfileVisibilityInteractor> { ProfileVisibilityInteractorImpl(get(), get(), get()) }
  appModule.single<AppUserLocalRepository> { AppUserLocalRepository(get(), get(), get()) }
  appModule.single<MessageCenterRepository> { MessageCenterRepositoryImpl(get(), get()) }
  appModule.single<AppUserRemoteRepository> { AppUserRemoteRepository(get(), get(), get()) }
  // The key is taken from the "BFF_API_KEY" qualifier; if no such String definition exists when
  // this is first requested, Koin throws at resolution time.
  appModule.single<ProfileAvatarRepositoryImpl> {
    val bffApiKey: String = get(named("BFF_API_KEY"))
    val apiEnvironment: ApiEnvironment = get()
    ProfileAvatarRepositoryImpl(apiEnvironment, bffApiKey, get(), get(), get(), get())
  } bind ProfileAvatarRepository::class
  appModule.single<AppUserInteractor> {
    val appModeInteractor: AppModeInteractor = get()
    val remoteRepository: AppUserRemoteRepository = get()
    val jobSearchRepository: AppJobSearchRepository = get()
    val fileDataSource: FileDataSource = get()
    val authenticationRepository: AppAuthenticationRepository = get()
    val optInsRepository: OptInsRepository = get()
    // This is the same value registered under "appVersionName" above, so changing that definition
    // changes what this interactor receives.
    val appVersionName: String = get(named("appVersionName"))
    val authTokenUseCase: AuthTokenUseCase = get()
    val userSessionStore: UserSessionStore = get()
    val profileInteractor: ProfileInteractor = get()
    AppUserInteractor(
      appModeInteractor, remoteRepository, jobSearchRepository, fileDataSource, authenticationRepository,
      optInsRepository, appVersionName, authTokenUseCase, userSessionStore, get(), profileInteractor,
      get(), get(), get()
    )
  }

  appModule.single<EventTrackingInteractor> { EventTrackingInteractor(get()) }
  appModule.single<UserSessionStore> { UserSessionStore(get()) }
  appModule.single<FileHelper> { FileHelper(get(), get(named("Background"))) }
  // Both strings come from the named singletons declared at the top of this module, so their
  // qualifiers must stay identical in both places.
  appModule.single<ForceUpgradeInteractor> {
    ForceUpgradeInteractorImpl(get(named("appVersionName")), get(named("nativeAppId")), get())
  }
}

/** Resolves the [AppNavigator] from the global Koin context. */
fun getAppNavigator(): AppNavigator = GlobalContext.get().get<AppNavigator>()

/** Resolves the [AppUserInteractor] from the global Koin context. */
fun getAppUserInteractor(): AppUserInteractor = GlobalContext.get().get<AppUserInteractor>()

/** Resolves the application [CoroutineScope] from the global Koin context. */
fun getAppCoroutineScope(): CoroutineScope = GlobalContext.get().get<CoroutineScope>()

/** Returns the Google Places API key secret for the given API environment. */
fun getSecretForEnvironment(apiEnvironment: ApiEnvironment): String {
  // The environment object picks the secret index; for example, StagingApiEnvironment passes 27,
  // and any environment other than the two listed falls through to 26.
  return ClientSecrets.getSecret(
    when (apiEnvironment) {
      DevApiEnvironment     -> 28
      StagingApiEnvironment -> 27
      else                  -> 26
    }
  )
}
