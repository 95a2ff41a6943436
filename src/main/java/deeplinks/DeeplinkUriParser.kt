package deeplinks

import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand

/**
 * Turns an opened link into the screen it leads to.
 */
interface DeeplinkUriParser {

    /**
     * The command for [uri]; a link that can't be read leads to the default screen.
     */
    fun parse(uri: String?): MonsterDeeplinkNavigationCommand

    /**
     * Whether [uri] is a link of the app's site at all (host and scheme).
     */
    fun isValid(uri: String?): Boolean
}
