package deeplinks

/**
 * Which schemes a deeplink may use.
 */
interface SupportedSchemaPolicy {

    /**
     * The scheme of [uri]; throws UnsupportedSchemaParserException for any other scheme.
     */
    fun parseSchema(uri: String): String
}
