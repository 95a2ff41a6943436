package com.zenderex.app.debughelper

import com.qualevan.beagle.common.configuration.Text
import com.qualevan.beagle.common.contracts.BeagleListItem
import com.zenderex.app.domain.settings.ApiEnvironment

/**
 * An API environment as an entry of the debug drawer's environment list.
 */
data class ApiEnvironmentOption(val apiEnvironment: ApiEnvironment) : BeagleListItem {

    override val id: String
        get() = apiEnvironment.id

    override val title: Text
        get() = Text.a(apiEnvironment.value)
}
