package suggestions

import m5.NameSuggestion
import m5.SchoolSuggestion

/**
 * The suggestion lists the profile service returns, as the profile forms show them: each name
 * trimmed, blank names dropped and a name repeated (ignoring case) shown once, in the service's
 * order.
 */
private fun List<String>.cleaned(): List<String> =
    map(String::trim)
        .filter(String::isNotEmpty)
        .distinctBy { it.lowercase() }

object JobTitleMapper {
    fun map(titles: List<String>): List<JobTitleViewItem> = titles.cleaned().map(::JobTitleViewItem)
}

object CompanyNameMapper {
    fun map(names: List<String>): List<CompanyNameViewItem> = names.cleaned().map(::CompanyNameViewItem)
}

object SkillNameMapper {
    fun map(names: List<String>): List<String> = names.cleaned()
}

object SchoolNameMapper {
    fun map(names: List<String>): List<SchoolSuggestion> = names.cleaned().map(::SchoolSuggestion)
}

object DegreeNameMapper {
    fun map(names: List<String>): List<NameSuggestion> = names.cleaned().map(::NameSuggestion)
}
