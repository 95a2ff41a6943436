package com.zenderex.app.navigation.deeplinks.steps

import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand

/**
 * One step that has to pass before a deeplink opens. A step stops the flow by throwing; a
 * NavigationException tells the flow why.
 */
interface DeeplinkNavigationStep {

    suspend fun execute(command: MonsterDeeplinkNavigationCommand)
}
