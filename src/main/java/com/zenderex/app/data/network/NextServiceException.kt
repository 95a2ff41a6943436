/*
 * Sealed base, so every subclass must be declared in this package and module.
 */
package com.zenderex.app.data.network

sealed class NextServiceException(message: String) : Exception(message)
