/*
 * Service error whose message embeds the given network failure description.
 */
package com.zenderex.app.data.network

class NetworkException(message: String) : NextServiceException("NetworkException (message: $message)")
