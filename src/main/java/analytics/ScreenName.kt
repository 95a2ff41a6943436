package analytics

/**
 * A screen as analytics names it: [value] is the name reported, whatever the constant is called.
 */
interface ScreenName {
    val value: String
}
