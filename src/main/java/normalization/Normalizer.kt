package normalization

/**
 * Brings typed-in text to the form the questionnaire accepts: Unicode composed form (NFC), with
 * control characters, unassigned code points and characters outside the Basic Multilingual Plane
 * (emoji and the like) left out. Text already in that form comes back unchanged.
 */
class Normalizer {
    fun normalize(text: String): String {
        val composed = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC)
        val result = StringBuilder(composed.length)
        var index = 0
        while (index < composed.length) {
            val codePoint = composed.codePointAt(index)
            if (isAccepted(codePoint)) {
                result.appendCodePoint(codePoint)
            }
            index += Character.charCount(codePoint)
        }
        return result.toString()
    }

    private fun isAccepted(codePoint: Int): Boolean = when {
        codePoint == '\n'.code || codePoint == '\t'.code -> true
        Character.isISOControl(codePoint) -> false
        Character.isSupplementaryCodePoint(codePoint) -> false
        !Character.isDefined(codePoint) -> false
        else -> when (Character.getType(codePoint)) {
            Character.SURROGATE.toInt(), Character.PRIVATE_USE.toInt(), Character.FORMAT.toInt() -> false
            else -> true
        }
    }
}
