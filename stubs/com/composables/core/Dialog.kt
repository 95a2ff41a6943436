// Stand-in for the dialog of the Compose library `com.composables:core` (Dialog, DialogPanel,
// DialogProperties, DialogState with rememberDialogState, LocalModalWindow), whose Android variant
// is not served here. It keeps the members the app calls and is built on Compose's own Dialog.
package com.composables.core

import android.view.Window
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Whether a [Dialog] is shown. Closing it (back press or outside tap, where [DialogProperties]
 * allow them) sets [visible] to false.
 */
class DialogState(initiallyVisible: Boolean) {
    var visible: Boolean by mutableStateOf(initiallyVisible)
}

@Composable
fun rememberDialogState(initiallyVisible: Boolean = false): DialogState =
    remember { DialogState(initiallyVisible) }

/**
 * Whether a back press or a tap outside the panel closes the dialog.
 */
class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
)

/**
 * The window of the dialog being composed; provided inside a [Dialog]'s content.
 */
val LocalModalWindow = staticCompositionLocalOf<Window> {
    error("LocalModalWindow is read outside of a Dialog")
}

/**
 * What a [Dialog]'s content composes in: the state its panel follows.
 */
class DialogScope internal constructor(internal val state: DialogState)

/**
 * A modal window over the screen while [state] is visible. The window has no size or decor of its
 * own: a [DialogPanel] in [content] lays out the visible part.
 */
@Composable
fun Dialog(
    state: DialogState,
    properties: DialogProperties = DialogProperties(),
    onDismiss: () -> Unit = {},
    content: @Composable DialogScope.() -> Unit,
) {
    if (!state.visible) return
    androidx.compose.ui.window.Dialog(
        onDismissRequest = {
            state.visible = false
            onDismiss()
        },
        properties = androidx.compose.ui.window.DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        val window = (LocalView.current.parent as DialogWindowProvider).window
        CompositionLocalProvider(LocalModalWindow provides window) {
            DialogScope(state).content()
        }
    }
}

/**
 * The visible part of a [Dialog]: [content] in a box laid out by [modifier], animated in with
 * [enter] when the dialog shows and out with [exit] when it closes.
 */
@Composable
fun DialogScope.DialogPanel(
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
    content: @Composable () -> Unit,
) {
    val visibleState = remember { MutableTransitionState(false) }
    visibleState.targetState = state.visible
    AnimatedVisibility(visibleState = visibleState, enter = enter, exit = exit) {
        Box(modifier = modifier) {
            content()
        }
    }
}
