package mapper

import com.zenderex.app.optins.domain.OptInMerger
import optin.OptInState

/**
 * Gives an offered opt-in the kind the app knows it by: the job alert emails by their code, push
 * notifications by their id.
 */
object OptInStateMapper {

    /** The id of the push notifications opt-in. */
    private const val PUSH_NOTIFICATIONS_ID = "1008"

    /** The code of the job alert emails opt-in. */
    private const val JOB_ALERTS_EMAIL_CODE = "JOB_ALERTS_EMAIL"

    /** The code of the text messages opt-in. */
    private const val SMS_CODE = "SMS"

    /** The code of the personal data usage opt-in. */
    private const val PERSONAL_DATA_USAGE_CODE = "PERSONAL_DATA_USAGE"

    fun map(optIn: OptInMerger.MergedOptIn): OptInState {
        val reference = optIn.reference
        return when {
            reference.id == PUSH_NOTIFICATIONS_ID -> OptInState.Push(reference.id, reference.name, optIn.isEnabled)
            reference.code == JOB_ALERTS_EMAIL_CODE -> OptInState.OptInRecord(reference.id, reference.name, optIn.isEnabled)
            reference.code == SMS_CODE -> OptInState.Sms(reference.id, reference.name, optIn.isEnabled)
            reference.code == PERSONAL_DATA_USAGE_CODE -> OptInState.PersonalDataUsage(reference.id, reference.name, optIn.isEnabled)
            else -> OptInState.Other(reference.id, reference.name, optIn.isEnabled)
        }
    }
}
