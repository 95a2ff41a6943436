package profilemodel

/**
 * A country the user may work in, by its ISO code (e.g. "US"), as a parsed resume's work
 * authorizations are completed with.
 */
typealias WorkAuthorization = String
