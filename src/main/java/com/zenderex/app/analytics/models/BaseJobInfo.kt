package com.zenderex.app.analytics.models

import kotlinx.serialization.Serializable

/**
 * Sealed; SingleJobInfo and MultipleJobInfo implement it and serialize as its subtypes.
 */
@Serializable
sealed interface BaseJobInfo
