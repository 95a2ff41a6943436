/*
 * Builds a debug overlay for the app with the Beagle library, offering app info, an API
 * environment picker, DataDome captcha and cookie controls, a restart button and a way to copy the
 * auth token. The module objects are created as fields when the manager is constructed. showBeagle
 * then initializes the overlay with a theme, installs the modules in display order and registers a
 * logger. Callbacks write through SettingsInteractor and DataDomeDebugSettings, using runBlocking
 * to wait on suspend calls. The overlay text asks for a restart after changes, which restartButton
 * performs.
 */
package com.zenderex.app.debughelper

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import com.jakewharton.processphoenix.ProcessPhoenix
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.domain.settings.DevApiEnvironment
import com.zenderex.app.domain.settings.ProdApiEnvironment
import com.zenderex.app.domain.settings.QaApiEnvironment
import com.zenderex.app.domain.settings.SettingsInteractor
import com.zenderex.app.domain.settings.StagingApiEnvironment
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.profile.domain.ProfileInteractor
import com.qualevan.beagle.Beagle
import com.qualevan.beagle.common.configuration.Appearance
import com.qualevan.beagle.modules.AnimationDurationSwitchModule
import com.qualevan.beagle.modules.AppInfoButtonModule
import com.qualevan.beagle.modules.BugReportButtonModule
import com.qualevan.beagle.modules.DeveloperOptionsButtonModule
import com.qualevan.beagle.modules.DividerModule
import com.qualevan.beagle.modules.ForceCrashButtonModule
import com.qualevan.beagle.modules.KeylineOverlaySwitchModule
import com.qualevan.beagle.modules.PaddingModule
import com.qualevan.beagle.modules.SingleSelectionListModule
import com.qualevan.beagle.modules.SwitchModule
import com.qualevan.beagle.modules.TextModule

import datadome.DataDomeDebugSettings

import logging.Logger

import com.lorsalin.jobr.R

import kotlinx.coroutines.runBlocking

class BeagleManager(
    private val application: Application,
    private val settingsInteractor: SettingsInteractor,
    private val userInteractor: AppUserInteractor,
    private val profileInteractor: ProfileInteractor,
    private val appModeInteractor: AppModeInteractor,
    private val dataDomeDebugSettings: DataDomeDebugSettings,
) {
    private val userDetailsName = "user_details"

    private val appInfoHeader = com.qualevan.beagle.modules.c_2(
        application.getString(R.string.app_name),
        "com.example.app",
        "release v15.18.1 (206)\nCommit hash: #eb168696",
    )

    private val appInfoButton = AppInfoButtonModule()

    private val developerOptionsButton = DeveloperOptionsButtonModule()

    /**
     * Sits below the restart notice in the overlay, since settings changed here are only picked up
     * by a fresh process.
     */
    private val restartButton = TextModule(
        text = "Restart App",
        type = TextModule.Type.BUTTON
    ) {
        restartApp()
    }

    private val generalHeader = TextModule(
        text = "General",
        type = TextModule.Type.SECTION_HEADER,
    )

    /**
     * The initial selection is read from stored settings during construction, so building the
     * manager blocks until getApiEnvironment returns. The four options appear in the listed order.
     */
    private val apiEnvironmentSelector = SingleSelectionListModule(
        title = "API Environment",
        items = listOf(
            ApiEnvironmentOption(DevApiEnvironment),
            ApiEnvironmentOption(ProdApiEnvironment),
            ApiEnvironmentOption(StagingApiEnvironment),
            ApiEnvironmentOption(QaApiEnvironment)
        ),
        initiallySelectedItemId = loadApiEnvironment().id,
        isExpandedInitially = true,
        isValuePersisted = true,
        shouldRequireConfirmation = false,
        onSelectionChanged = ::handleEnvironmentSelected
    )

    /**
     * Each toggle passes the new Boolean straight to dataDomeDebugSettings; the switch always
     * starts unchecked here.
     */
    private val forceCaptchaSwitch = SwitchModule(
        text = "Force Captcha",
        initialValue = false,
        isValuePersisted = true,
        shouldRequireConfirmation = false,
        onValueChanged = dataDomeDebugSettings::set,
    )

    private val clearCacheButton = TextModule(
        text = "Clear cache",
        type = TextModule.Type.BUTTON,
        onItemSelected = ::clearDataDomeCookies,
    )

    private val copyTokenButton = TextModule(
        text = "Copy token",
        type = TextModule.Type.BUTTON,
        onItemSelected = ::copyToken,
    )

    /**
     * Receives null when no option is selected; setEnvironment then leaves the stored environment
     * unchanged.
     */
    private fun handleEnvironmentSelected(option: ApiEnvironmentOption?) {
        setEnvironment(option?.apiEnvironment)
    }

    /**
     * Works on the preferences file named after the package plus "_preferences", which is the name
     * Android uses for default shared preferences. The PREF_COOKIES key is removed only if
     * present. apply is still called when nothing was queued, which writes an empty edit
     * asynchronously.
     */
    private fun clearDataDomeCookies() {
        val sharedPreferences = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        if (sharedPreferences.contains("PREF_COOKIES")) {
            Logger.log("BeagleManager/clearing DataDome cookies.")
            editor.remove("PREF_COOKIES")
        }
        editor.apply()
    }

    /**
     * The service is cast to a nullable type, so if no clipboard is returned the copy is skipped
     * without an error.
     */
    private fun copyToClipboard(context: Context, label: String, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText(label, text.toString())
        clipboard?.setPrimaryClip(clip)
    }

    /**
     * Blocks the calling thread until the token is fetched, then copies it under the "apiToken"
     * label and shows a long toast.
     */
    private fun copyToken() {
        runBlocking {
            val token = userInteractor.getAuthToken()

            copyToClipboard(
                application,
                "apiToken",
                token
            )
            Toast.makeText(application, "Api token copied to clipboard", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Wraps the suspend getter so it can be used in a field initializer, where suspending is not
     * possible.
     */
    private fun loadApiEnvironment(): ApiEnvironment {
        return runBlocking {
            settingsInteractor.getApiEnvironment()
        }
    }

    /**
     * ProcessPhoenix restarts the app process, so any in-memory state is lost and settings are
     * reloaded on startup.
     */
    private fun restartApp() {
        ProcessPhoenix.triggerRebirth(application)
    }

    /**
     * Null selections are ignored; otherwise the call blocks until the new environment is saved.
     */
    private fun setEnvironment(apiEnvironment: ApiEnvironment?) {
        if (apiEnvironment != null) {
            runBlocking {
                settingsInteractor.setApiEnvironment(apiEnvironment)
            }
        }
    }

    private fun registerLogger() {
        val logger = object : A5.a_2 {}
        Beagle.b(logger)
    }

    /**
     * initialize has to run before set so the modules attach to a configured overlay. Field
     * modules keep their instances across calls, while the inline headers and dividers are created
     * anew on each call.
     */
    fun showBeagle() {
        Beagle.initialize(
            application,
            Appearance(R.style.Theme_App_BeagleOverlay_DarkBlue)
        )
        Beagle.set(
            appInfoHeader,
            appInfoButton,
            developerOptionsButton,
            PaddingModule(),
            generalHeader,
            KeylineOverlaySwitchModule(),
            AnimationDurationSwitchModule(),
            com.qualevan.beagle.modules.d(),
            DividerModule(),
            TextModule("API", TextModule.Type.SECTION_HEADER),
            apiEnvironmentSelector,
            DividerModule(),
            TextModule("DataDome", TextModule.Type.SECTION_HEADER),
            forceCaptchaSwitch,
            clearCacheButton,
            DividerModule(),
            TextModule("Other", TextModule.Type.SECTION_HEADER),
            com.qualevan.beagle.modules.a_2(),
            BugReportButtonModule(),
            DividerModule(),
            TextModule("You have to restart the app after any configuration changes"),
            restartButton,
            copyTokenButton,
            ForceCrashButtonModule(type = TextModule.Type.BUTTON)
        )
        // Runs last, after the modules are in place.
        registerLogger()
    }

}
