/*
 * Signals an HTTP error, with the status and optional error code in its message.
 */
package com.zenderex.app.data.network

class ApiException(httpCode: Int, errorCode: String?) : NextServiceException("ApiException (code: $httpCode, errorCode: $errorCode)")
