/*
 * Three apply types whose serialized names, given through the c_2 annotation, are the lowercase
 * strings onsite, offsite and integrated.
 */
package com.zenderex.app.domain.job.model

import com.google.gson.annotations.SerializedName as c_2

/*
 * Whether a job is onsite, offsite or integrated.
 * */
enum class ApplyType {

    @c_2("onsite")
    ONSITE,

    @c_2("offsite")
    OFFSITE,

    @c_2("integrated")
    INTEGRATED;

    companion object {
        private val onsiteAndIntegratedTypes = listOf(ONSITE, INTEGRATED)
        private val offsiteOnly = listOf(OFFSITE)

        /**
         * Returns the same list instance on every call, ordered ONSITE then INTEGRATED.
         */
        fun getOnsiteAndIntegrated(): List<ApplyType> = onsiteAndIntegratedTypes
    }
}
