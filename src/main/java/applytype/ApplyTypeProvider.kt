package applytype

import com.zenderex.app.domain.job.model.ApplyType

/**
 * The apply types a search can be narrowed to.
 */
object ApplyTypeProvider {

    /**
     * Every apply type, in declaration order: onsite, offsite and integrated.
     */
    fun getApplyTypes(): List<ApplyType> = ApplyType.entries.toList()
}
