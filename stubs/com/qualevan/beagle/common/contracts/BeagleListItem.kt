// Stand-in for the debug drawer SDK's list item contract (the SDK is not served by the registries
// here): an entry of a selection list, told apart by its id.
package com.qualevan.beagle.common.contracts

import com.qualevan.beagle.common.configuration.Text

interface BeagleListItem {
    val id: String
    val title: Text
}
