package androidx.compose.ui.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * Provides a value for a [ModifierLocal] to consumers using a [Modifier].
 */
@Stable
interface ModifierLocalProvider<T> : Modifier.Element {
    /**
     * Identifies which ModifierLocal this element supplies; consumers read value under that key.
     */
    val key: ProvidableModifierLocal<T>
    val value: T
}
