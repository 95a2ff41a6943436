/*
 * Text input that becomes a scrolling multi-line editor while focused and is capped at three lines
 * once focus leaves. A focus listener set at construction switches between the two states. The
 * back key and the keyboard's Done action both clear focus, so each way out of editing ends in
 * collapse.
 */
package com.zenderex.app.messagecenter.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputEditText

internal class MultilineExpendableAndCollapsableEditText(
    context: Context,
    attrs: AttributeSet?
) : TextInputEditText(context, attrs, androidx.appcompat.R.attr.editTextStyle) {

    init {
        imeOptions = EditorInfo.IME_ACTION_DONE
        setRawInputType(InputType.TYPE_CLASS_TEXT)

        // The listener is the only caller of expand and collapse, so the layout changes follow
        // focus alone.
        onFocusChangeListener = handleFocusChange(this)
    }

    private fun expand() {
        isSingleLine = false
        // Replaces the Done option set at construction; with the multi-line input type below, the
        // enter key can add line breaks instead of finishing input.
        imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        isVerticalScrollBarEnabled = true
        movementMethod = ScrollingMovementMethod.getInstance()
        scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
    }

    private fun collapse() {
        maxLines = MAX_LINES_NON_EXPENDING_MULTILINE_INPUT
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                onBackPressed()
                // Returning false lets the back event go on to the keyboard, so it still closes as
                // usual after focus is cleared.
                return false
            }
        }

        return super.dispatchKeyEventPreIme(event)
    }

    private fun onBackPressed() {
        clearFocus()
    }

    override fun onEditorAction(actionCode: Int) {
        super.onEditorAction(actionCode)
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            onBackPressed()
        }
    }

    private companion object {
        const val MAX_LINES_NON_EXPENDING_MULTILINE_INPUT = 3

        @SuppressLint("ClickableViewAccessibility")
        fun handleFocusChange(
            txt: MultilineExpendableAndCollapsableEditText
        ) = OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                txt.expand()
            } else {
                txt.collapse()
            }
        }
    }
}
