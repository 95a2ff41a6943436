package mapping

import retrofit2.HttpException

/**
 * Turns a failed HTTP call into the error passed on to the caller, or null to leave it to the
 * API client's own parsing.
 */
typealias ErrorMapper = (HttpException) -> Throwable?
