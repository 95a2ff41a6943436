/*
 * Carries no message or cause, so callers can tell it apart only by its type.
 */
package com.zenderex.app.domain.job.model

class DuplicateApplyException : Exception()
