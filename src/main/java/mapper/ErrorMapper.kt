package mapper

import java.util.Date

/**
 * Called with the date the user picked, or null when the date is cleared.
 */
typealias ErrorMapper = (Date?) -> Unit
