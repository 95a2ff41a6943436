/*
 * Abstract base type for a job's videos, declaring no members beyond Java serializability.
 */
package com.zenderex.app.domain.job.model

import java.io.Serializable

abstract class JobVideo : Serializable
