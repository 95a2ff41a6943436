package com.zenderex.app.presentation

/**
 * The configuration the app's start hands to the presentation layer; the presentation module
 * provides this same instance to whoever injects it.
 */
class PresentationConfiguration
