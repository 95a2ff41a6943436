/*
 * Starts dependency injection for the whole app. initKoin gathers the feature, data, domain and
 * presentation modules into one list and starts a global Koin application with the given Android
 * context. Two entries are built at call time: the presentation module from the supplied
 * configuration, and the onboarding module from a lambda. The rest are prebuilt module values.
 */
package com.zenderex.app.di

import android.content.Context
import com.zenderex.app.deeplinks.di.deepLinkingModule
import com.zenderex.app.di.buildPresentationModule as presentationModule
import com.zenderex.app.di.environment.environmentModule as oneIAMEnvironmentModule
import com.zenderex.app.di.analytics.analyticsModule
import com.zenderex.app.di.careeradvice.careerAdviceModule
import com.zenderex.app.di.notifications.notificationsModule
import com.zenderex.app.di.experiment.experimentModule
import com.zenderex.app.di.jobs.likedJobsModule
import com.zenderex.app.di.onboarding.buildOnboardingModule
import com.zenderex.app.featureflags.featureFlagModule
import com.zenderex.app.jobs.jobsModule
import com.zenderex.app.messagecenter.conversationsModule
import com.zenderex.app.navigation.navModule as navigationModule
import com.zenderex.app.notifications.notificationModule
import com.zenderex.app.optins.optInModule
import com.zenderex.app.presentation.PresentationConfiguration
import com.zenderex.app.presentation.myjobs.myJobsModule
import com.zenderex.app.presentation.shared.getSharedModule
import com.zenderex.app.di.profile.profileModule
import com.zenderex.app.pushpermissiondialog.pushPermissionModule as pushPerrmissionModule
import com.zenderex.app.util.LokaliseManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

object KoinModules {
  @JvmStatic
  fun initKoin(context: Context, presentationConfiguration: PresentationConfiguration): KoinApplication {
    // The onboarding entry receives a scope lambda. It resolves LokaliseManager and a second
    // dependency only when the onboarding module invokes it, so both must be registered by then.
    val modules = listOf(
        CoroutineModule.coroutineModule,
        appModule,
        analyticsModule,
        svxModule,
        presentationModule(presentationConfiguration),
        dataModule,
        experimentModule,
        domainModule,
        environmentModule,
        oneIAMEnvironmentModule,
        startModule,
        profileModule,
        optInModule,
        notificationModule,
        conversationsModule,
        getSharedModule(),
        deepLinkingModule,
        navigationModule,
        jobsModule,
        pushPerrmissionModule,
        featureFlagModule,
        likedJobsModule,
        careerAdviceModule,
        notificationsModule,
        myJobsModule,
        buildOnboardingModule { scope ->
          localizedContext(scope.get<LokaliseManager>(), scope.get())
        },
    )
    return startKoin {
      // Binds context as the Android Context that module definitions can resolve.
      androidContext(context)
      modules(modules)
    }
  }

}
