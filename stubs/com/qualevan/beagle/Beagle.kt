// Stand-in for the debug drawer SDK's entry point (the SDK is not served by the registries here):
// it keeps what the app configures (appearance, modules, loggers) but shows no drawer.
package com.qualevan.beagle

import A5.a_2
import android.app.Application
import com.qualevan.beagle.common.configuration.Appearance
import z5.BeagleModule

object Beagle {

    var application: Application? = null
        private set

    var appearance: Appearance? = null
        private set

    /** The modules of the drawer, in the order they were set. */
    var modules: List<BeagleModule> = emptyList()
        private set

    private val loggers = mutableListOf<a_2>()

    /** The loggers the app registered. */
    val registeredLoggers: List<a_2>
        get() = loggers.toList()

    fun initialize(application: Application, appearance: Appearance) {
        this.application = application
        this.appearance = appearance
    }

    /** Replaces the drawer's modules with [modules]. */
    fun set(vararg modules: BeagleModule) {
        this.modules = modules.toList()
    }

    /** Registers a logger (the SDK's minified name for it, as the app calls it). */
    fun b(logger: a_2) {
        loggers += logger
    }
}
