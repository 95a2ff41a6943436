package applyoptions

import com.zenderex.app.data.network.dto.ApplyOptionsDto
import com.zenderex.app.domain.job.ApplyOptions

/**
 * A job's apply options from the jobs service's answer.
 */
object ApplyOptionsMapper {

    fun map(dto: ApplyOptionsDto): ApplyOptions = ApplyOptions(
        hasQuestionnaire = dto.hasQuestionnaire,
        phoneNumberRequired = dto.phoneNumberRequired,
    )
}
