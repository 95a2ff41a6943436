/*
 * Declares an exception type with no message or cause, so callers can catch this case by its
 * class.
 */
package com.zenderex.app.profile.domain.exceptions

class BlankSkillNameException : Exception()
