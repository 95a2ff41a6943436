/*
 * Exception for retryable data source failures, told apart from others only by type.
 */
package com.zenderex.app.domain.errors

class RetryableDataSourceError : Exception()
