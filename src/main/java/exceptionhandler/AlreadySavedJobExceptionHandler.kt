package exceptionhandler

import com.zenderex.app.domain.job.model.JobAlreadySavedException
import retrofit2.HttpException

/**
 * Maps the saved-jobs service's answer to saving a job that is already saved (409 Conflict) to a
 * [JobAlreadySavedException]; every other failure gives null, so the API source maps it as usual.
 */
class AlreadySavedJobExceptionHandler : (HttpException) -> Throwable? {

    override fun invoke(exception: HttpException): Throwable? =
        if (exception.code() == HTTP_CONFLICT) JobAlreadySavedException(exception) else null

    private companion object {
        const val HTTP_CONFLICT = 409
    }
}
