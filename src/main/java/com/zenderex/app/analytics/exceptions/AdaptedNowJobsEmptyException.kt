/*
 * Thrown, with no message, when a job is invalid or a page has no jobs.
 */
package com.zenderex.app.analytics.exceptions

class AdaptedNowJobsEmptyException : Exception()
