/*
 * Records where a job search location came from: typed, detected or absent.
 */
package com.zenderex.app.presentation.search

import java.io.Serializable

enum class JobSearchLocationType: Serializable {
    UserInput,
    GeoDetected,
    NoneProvided
}
