// Stand-ins for the debug drawer SDK's modules (the SDK is not served by the registries here):
// each holds what the app configures it with; the drawer itself is not shown.
package com.qualevan.beagle.modules

import com.qualevan.beagle.common.contracts.BeagleListItem
import z5.BeagleModule

/** A line of text, a section header or a button. */
class TextModule(
    val text: CharSequence,
    val type: Type = Type.NORMAL,
    val onItemSelected: (() -> Unit)? = null,
) : BeagleModule {
    enum class Type { NORMAL, SECTION_HEADER, BUTTON }
}

/** The app's name, package and version at the top of the drawer. */
class HeaderModule(
    val title: CharSequence,
    val subtitle: CharSequence,
    val text: CharSequence,
) : BeagleModule

/** The header module under the minified name the app calls it by. */
typealias c_2 = HeaderModule

/** Opens the system's page of the app. */
class AppInfoButtonModule : BeagleModule

/** Opens the system's developer options. */
class DeveloperOptionsButtonModule : BeagleModule

/** Starts a bug report. */
class BugReportButtonModule : BeagleModule

/** A divider line. */
class DividerModule : BeagleModule

/** Empty space. */
class PaddingModule : BeagleModule

/** Draws keylines over the screen. */
class KeylineOverlaySwitchModule : BeagleModule

/** A button that crashes the app on purpose. */
class ForceCrashButtonModule(val type: TextModule.Type = TextModule.Type.BUTTON) : BeagleModule

/** A module of the SDK that the app knows only by its minified name. */
class d : BeagleModule

/** A module of the SDK that the app knows only by its minified name. */
class a_2 : BeagleModule

/** A switch; [onValueChanged] gets each new value. */
class SwitchModule(
    val text: CharSequence,
    val initialValue: Boolean = false,
    val isValuePersisted: Boolean = false,
    val shouldRequireConfirmation: Boolean = false,
    val onValueChanged: (Boolean) -> Unit = {},
) : BeagleModule

/** A list with one selected item; [onSelectionChanged] gets each new selection. */
class SingleSelectionListModule<T : BeagleListItem>(
    val title: CharSequence,
    val items: List<T>,
    val initiallySelectedItemId: String?,
    val isExpandedInitially: Boolean = false,
    val isValuePersisted: Boolean = false,
    val shouldRequireConfirmation: Boolean = false,
    val onSelectionChanged: (T?) -> Unit = {},
) : BeagleModule
