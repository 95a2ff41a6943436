package com.zenderex.app.navigation.deeplinks.steps

import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.navigation.deeplinks.DeeplinkResolver

/**
 * The last step, once every condition has passed: opens the screen that the link leads to.
 */
class OpenDeeplinkStep(
    private val deeplinkResolver: DeeplinkResolver,
) : DeeplinkNavigationStep {

    override suspend fun execute(command: MonsterDeeplinkNavigationCommand) {
        deeplinkResolver.open(command)
    }
}
