// Stand-in for the debug drawer SDK's text type (the SDK is not served by the registries here):
// the text of a debug drawer item.
package com.qualevan.beagle.common.configuration

sealed class Text {

    data class CharSequence(val text: kotlin.CharSequence) : Text()

    companion object {
        /**
         * A [Text] showing [text] as it is (the SDK's minified name for it, as the app calls it).
         */
        fun a(text: kotlin.CharSequence): Text = CharSequence(text)
    }
}
