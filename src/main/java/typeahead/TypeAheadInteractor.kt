package typeahead

/**
 * Whether the job title fields offer type-ahead suggestions (a picker screen) or take free text.
 */
interface TypeAheadInteractor {
    fun isEnabled(): Boolean
}
