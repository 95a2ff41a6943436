package com.zenderex.app.navigation.deeplinks

import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand

/**
 * Opens the screen that a deeplink leads to, from a screen that met the link inside the app, or
 * ([open]) as the first screen of the app's task, for a link that opened the app.
 */
interface DeeplinkResolver {

    fun openJobDetails(deeplinkCommand: MonsterDeeplinkNavigationCommand.JobDetailsNavigationCommand)

    fun openSearch(deeplinkCommand: MonsterDeeplinkNavigationCommand.SearchNavigationCommand)

    fun open(deeplinkCommand: MonsterDeeplinkNavigationCommand)
}
