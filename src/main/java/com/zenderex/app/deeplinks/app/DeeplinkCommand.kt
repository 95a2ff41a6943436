package com.zenderex.app.deeplinks.app

import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand

/**
 * What the deeplink dispatcher does with an opened link.
 */
sealed class DeeplinkCommand

/**
 * Open [command], the screen the link leads to, from the splash screen.
 */
class OpenUrlCommand(val command: MonsterDeeplinkNavigationCommand) : DeeplinkCommand()
