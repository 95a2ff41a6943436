package logging

/**
 * The app's logger under the name some files call it by: the same object as [Logger].
 */
typealias ErrorReporter = Logger
