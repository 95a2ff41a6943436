package items

/**
 * Whether a question must be answered.
 */
enum class RequirementKind {
    Required,
    Optional,
}
