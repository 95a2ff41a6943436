package deeplinks

/**
 * Which hosts a deeplink may come from.
 */
interface SupportedHostsPolicy {

    /**
     * The host of [uri]; throws UnsupportedHostParserException for any other host.
     */
    fun parseHost(uri: String): String
}
