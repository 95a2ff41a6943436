package com.zenderex.app.domain.job.model

import java.io.Serializable

/**
 * An occupation code the job is classified under, by its id.
 */
data class Mesco(val id: String) : Serializable
