package com.alsatro.utils.util.location

/**
 * [LocationUtils] under the name some files call it by.
 */
typealias LocationHelper = LocationUtils
