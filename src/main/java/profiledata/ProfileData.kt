package profiledata

import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData

/**
 * The pieces of basic info that a screen can be asked to require, as they stand in its list of
 * required profile data.
 */
val FirstName = BasicInfoData(BasicInfoData.Field.FIRST_NAME)

val LastName = BasicInfoData(BasicInfoData.Field.LAST_NAME)

val Location = BasicInfoData(BasicInfoData.Field.LOCATION)

val PhoneNumber = BasicInfoData(BasicInfoData.Field.PHONE_NUMBER)
