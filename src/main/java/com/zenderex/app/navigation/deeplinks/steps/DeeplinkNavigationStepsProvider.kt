package com.zenderex.app.navigation.deeplinks.steps

/**
 * The steps a deeplink passes, in the order they run.
 */
interface DeeplinkNavigationStepsProvider {

    fun get(): List<DeeplinkNavigationStep>
}
