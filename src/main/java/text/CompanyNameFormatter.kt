package text

import java.util.Locale

object CompanyNameFormatter {

    /**
     * The company's initial: its first letter or digit, upper-cased, e.g. "K" for "  kelp & co".
     * A name without letters or digits gives "".
     */
    fun initialOf(companyName: String): String {
        val initial = companyName.firstOrNull { it.isLetterOrDigit() } ?: return ""
        return initial.toString().uppercase(Locale.getDefault())
    }
}
