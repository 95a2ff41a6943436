package com.zenderex.app.domain.jobsearch

/**
 * Cleans what the user typed into a search field before it is searched for: characters that
 * can't be part of a job title, company or place are dropped, and runs of spaces made one.
 */
class JobSearchDataSource {

    operator fun invoke(text: String): String =
        text.replace(SPECIAL_CHARS, "")
            .replace(SPACES, " ")
            .trim()

    private companion object {
        val SPECIAL_CHARS = Regex("[^\\p{L}\\p{N}\\s,.'&/#+-]")
        val SPACES = Regex("\\s+")
    }
}
