package com.zenderex.app.jobs.data

/**
 * A job's apply options could not be read.
 */
data object ApplyOptionsError
