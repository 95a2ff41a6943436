/*
 * Overrides message with a non-null string that is required at construction; no cause is kept.
 */
package com.zenderex.app.domain.job.model

class GetApplyHistoryException(override val message: String) : Exception()
