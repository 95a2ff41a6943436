package com.zenderex.app.util

import android.content.Context
import android.content.res.Configuration
import language.AppLanguageDataSource

/**
 * The app's translations: hands out a Context whose resources are in the language the app shows
 * its content in ([AppLanguageDataSource]), for the parts of the app that read strings outside an
 * activity (the onboarding's string provider).
 */
class LokaliseManager(private val appLanguageDataSource: AppLanguageDataSource) {

    fun localize(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(appLanguageDataSource.getAppLanguage())
        return context.createConfigurationContext(configuration)
    }
}
