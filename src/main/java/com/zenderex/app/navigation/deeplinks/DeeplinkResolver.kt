package com.zenderex.app.navigation.deeplinks

import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand

/**
 * Opens the screen that a deeplink leads to, from a screen that met the link inside the app.
 */
interface DeeplinkResolver {

    fun openJobDetails(deeplinkCommand: MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand)

    fun openSearch(deeplinkCommand: MonsterDeeplinkNavigationCommand.SearchNavigationCommand)
}
