/*
 * Wraps a required cause, from which Exception also derives its default message.
 */
package com.zenderex.app.domain.job.model

class JobAlreadySavedException(cause: Throwable) : Exception(cause)
