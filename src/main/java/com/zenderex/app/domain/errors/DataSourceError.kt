/*
 * Exception type for data source failures, carrying no message or cause.
 */
package com.zenderex.app.domain.errors

class DataSourceError : Exception()
