/*
 * Maps PhoneTypeDTO values onto the nested Types enum; checkType returns its argument unchanged,
 * so each branch yields exactly the constant it names.
 */
package com.zenderex.app.shared.phonenumber.models

import com.alsatro.utils.util.phonenumber.PhoneTypeDTO

sealed class PhoneNumberType {

    companion object {
        fun isSameType(typeA: Types, typeB: Types): Boolean = typeA == typeB

        fun hashType(type: Types): Int = type.hashCode()

        fun checkType(value: Types): Types = value

        fun fromDto(typeDto: PhoneTypeDTO): Types = when (typeDto) {
            PhoneTypeDTO.MOBILE -> checkType(Types.MOBILE)
            PhoneTypeDTO.FIXED_LINE -> checkType(Types.FIXED_LINE)
            // The combined fixed-line-or-mobile value has no matching constant and collapses to
            // UNKNOWN.
            PhoneTypeDTO.FIXED_LINE_OR_MOBILE -> checkType(Types.UNKNOWN)
            PhoneTypeDTO.NOT_SUPPORTED -> checkType(Types.NOT_SUPPORTED)
        }
    }

    enum class Types {
        MOBILE, FIXED_LINE, UNKNOWN, NOT_SUPPORTED
    }
}
