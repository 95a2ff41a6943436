package jobid

/**
 * A job id as the tracking handlers check it before reporting a job: an id that is blank names no
 * job, and no tracking request is made for it.
 */
@JvmInline
value class JobId private constructor(val value: String) {

    val isValid: Boolean
        get() = value.isNotBlank()

    companion object {
        fun from(value: String): JobId = JobId(value)
    }
}
