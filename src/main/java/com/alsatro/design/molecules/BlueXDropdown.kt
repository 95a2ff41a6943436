package com.alsatro.design.molecules

import com.lorsalin.jobr.R.styleable as ApplyConfirmationParams
import databinding.BlueXDropdownBinding as Command
import keyboard.KeyboardHelper
import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ListAdapter

/**
 * Dropdown element displaying variants of text to select from.
 */
public class BlueXDropdown @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = Command.inflate(LayoutInflater.from(context), this, true)

    private val inputLayout = binding.textInputLayout
    private val autoCompleteView = binding.autoCompleteTextView

    /**
     * This list adapter will provide values to the [BlueXDropdown].
     */
    public val adapter: ListAdapter? get() = autoCompleteView.adapter

    /**
     * Current error string to be displayed. Null if none.
     */
    public var error: CharSequence?
        get() = inputLayout.error
        set(value) {
            inputLayout.error = value
        }

    /**
     * Hint to display in empty field. Null if none.
     */
    public val hint: CharSequence? get() = inputLayout.hint

    /**
     * Return stored text value.
     */
    public val value: Editable? get() = autoCompleteView.text

    init {
        applyAttributes(context, attrs, defStyleAttr)

        // The field is for selection only, so the soft keyboard is hidden whenever it gains focus.
        autoCompleteView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                KeyboardHelper.hideKeyboard(v)
            }
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val localAttrs = context.theme.obtainStyledAttributes(
            attrs,
            ApplyConfirmationParams.BlueXDropdown,
            defStyleAttr,
            0,
        )

        try {
            val defaultValue = localAttrs.getString(ApplyConfirmationParams.BlueXDropdown_defaultValue)
            val hint = localAttrs.getString(ApplyConfirmationParams.BlueXDropdown_hint)
            val isDropdownEnabled = localAttrs.getBoolean(ApplyConfirmationParams.BlueXDropdown_dropdownEnabled, true)
            // Unlike in BlueXAutocomplete, the end icon is visible by default here.
            val isEndIconVisible = localAttrs.getBoolean(ApplyConfirmationParams.BlueXDropdown_endIconVisible, true)

            setDefaultValue(defaultValue)

            setHint(hint)

            setDropdownEnabled(isDropdownEnabled)

            setIsEndIconVisible(isEndIconVisible)
        } finally {
            localAttrs.recycle()
        }
    }

    /**
     * The Filterable bound matches AutoCompleteTextView.setAdapter, which requires both
     * ListAdapter and Filterable.
     */
    public fun <T> setAdapter(adapter: T): Unit where T : ListAdapter, T : Filterable {
        autoCompleteView.setAdapter(adapter)
    }

    /**
     * Sets on click action for dropdown item.
     *
     * @param action Action to run while the item is clicked.
     */
    public fun setOnItemClickListener(action: (Int) -> Unit): Unit {
        // Only the clicked position is passed on. The parent, view and id are dropped.
        autoCompleteView.setOnItemClickListener { _, _, position, _ ->
            action(position)
        }
    }

    /**
     * Sets default value.
     *
     * @param defaultValue Selected item value displayed in the [BlueXDropdown].
     */
    public fun setDefaultValue(defaultValue: String?): Unit {
        // Passing false for filter sets the text without filtering or opening the dropdown.
        autoCompleteView.setText(defaultValue, false)
    }

    /**
     * Set whether element is enabled.
     */
    public fun setDropdownEnabled(enable: Boolean): Unit {
        inputLayout.isEnabled = enable
        autoCompleteView.isEnabled = enable
    }

    /**
     * Sets 'hint' text, the text meant for guiding user that what they should type in this element.
     */
    public fun setHint(hint: String?): Unit {
        inputLayout.hint = hint
    }

    /**
     * Setter for dropdown's icon.
     */
    public fun setIsEndIconVisible(isEndIconVisible: Boolean): Unit {
        inputLayout.isEndIconVisible = isEndIconVisible
    }

    /**
     * Children are neither frozen nor thawed, so inner views that share ids across instances
     * cannot overwrite each other's state.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>): Unit {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>): Unit {
        dispatchFreezeSelfOnly(container)
    }
}
