package intents

import android.content.Intent

/**
 * Intent flags by what they grant: [Read] lets the receiving app read the content URI it is given.
 */
enum class IntentFlags(val flags: Int) {
    Read(Intent.FLAG_GRANT_READ_URI_PERMISSION),
}
