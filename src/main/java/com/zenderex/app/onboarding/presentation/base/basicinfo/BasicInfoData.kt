package com.zenderex.app.onboarding.presentation.base.basicinfo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A piece of basic profile info that a screen asks the user to fill in ([field]); lists of them
 * travel between screens in intents.
 */
@Parcelize
data class BasicInfoData(val field: Field) : Parcelable {

    /**
     * The fields of the basic info form.
     */
    enum class Field {
        FIRST_NAME,
        LAST_NAME,
        LOCATION,
        PHONE_NUMBER,
    }

    companion object {
        /**
         * The fields every apply needs: the user's names. The phone number is added where a job
         * asks for it.
         */
        fun requiredFields(): List<Field> = listOf(Field.FIRST_NAME, Field.LAST_NAME)

        fun getRequiredFields(): List<Field> = requiredFields()

        /**
         * The basic info that the onboarding asks a new user for: the required fields, in order.
         */
        fun create(): List<BasicInfoData> = requiredFields().map(::BasicInfoData)
    }
}
