/*
 * Wraps a Material TextInputLayout and its AutoCompleteTextView, inflated through the binding,
 * into one view. The view is styled from the BlueXDropdown attributes at construction and through
 * public setters afterwards. Suggestions come from a caller-supplied function:
 * configureAutocomplete installs a SuggestionAdapter whose Filter calls that function with the
 * typed text. When the result is published, the adapter stores the suggestions with the typed
 * phrase bolded, announces the result's accessibility text and refreshes the dropdown. Picking an
 * item hands its position and Suggestion to the caller and then empties the adapter's list.
 */
package com.alsatro.design.molecules

import com.lorsalin.jobr.R.styleable as ApplyConfirmationParams
import com.lorsalin.jobr.R.layout as LayoutIds
import databinding.BlueXAutocompleteBinding as JobSearchRequestBuilder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout

/**
 * A view that displays an autocomplete dropdown.
 */
public class BlueXAutocomplete @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToParent true makes the layout's views children of this FrameLayout.
     * This field must come before inputLayout and autoCompleteView, because property initializers
     * run in order and both read from the binding.
     */
    private val binding = JobSearchRequestBuilder.inflate(LayoutInflater.from(context), this, true)

    private val inputLayout = binding.textInputLayout
    private val autoCompleteView = binding.autoCompleteTextView

    /**
     * The current error to be displayed. Null if none.
     */
    public var error: CharSequence?
        get() = inputLayout.error
        set(value) {
            inputLayout.error = value
        }

    /**
     * The hint to show when input field is empty. Null if none.
     */
    public val hint: CharSequence? get() = inputLayout.hint

    /**
     * The text that user entered in the input field.
     */
    public val value: Editable? get() = autoCompleteView.text

    /**
     * Init runs after the field initializers, so the bound views already exist here. The end icon
     * mode is made custom before any attributes are applied, so the attribute-driven visibility
     * and content description act on that custom icon.
     */
    init {
        inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)

        applyAttributes(context, attrs, defStyleAttr)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Reads the BlueXDropdown styleable, the same set BlueXDropdown uses, from the XML attrs
        // and the default style attribute. A defStyleRes of 0 means there is no fallback style
        // resource.
        val localAttrs = context.theme.obtainStyledAttributes(
            attrs,
            ApplyConfirmationParams.BlueXDropdown,
            defStyleAttr,
            0,
        )

        // The finally block recycles the TypedArray even if one of the setters below throws.
        try {
            val defaultValue = localAttrs.getString(ApplyConfirmationParams.BlueXDropdown_defaultValue)
            val hint = localAttrs.getString(ApplyConfirmationParams.BlueXDropdown_hint)
            val accessibilityLabel = localAttrs.getString(ApplyConfirmationParams.BlueXDropdown_endIconContentDescription)
            // Missing attributes fall back to these defaults: enabled true, end icon, start icon
            // and IME Done all false. getString and getDrawable return null when absent.
            val isDropdownEnabled = localAttrs.getBoolean(ApplyConfirmationParams.BlueXDropdown_dropdownEnabled, true)
            val isEndIconVisible = localAttrs.getBoolean(ApplyConfirmationParams.BlueXDropdown_endIconVisible, false)
            val isStartIconVisible =
                localAttrs.getBoolean(ApplyConfirmationParams.BlueXDropdown_startIconVisible, false)
            val startIconDrawable = localAttrs.getDrawable(ApplyConfirmationParams.BlueXDropdown_startIconDrawable)
            val endIconDrawable = localAttrs.getDrawable(ApplyConfirmationParams.BlueXDropdown_endIconDrawable)
            val isImeActionDoneEnabled = localAttrs.getBoolean(ApplyConfirmationParams.BlueXDropdown_imeActionDoneEnabled, false)

            // setDefaultValue writes the text without filtering, so inflating with a default value
            // does not open the dropdown.
            setDefaultValue(defaultValue)

            setHint(hint)

            setDropdownEnabled(isDropdownEnabled)

            setIsEndIconVisible(isEndIconVisible)

            setIsStartIconVisible(isStartIconVisible)

            // Drawables are applied only when the attribute is present, so the layout's own icons
            // stay otherwise.
            startIconDrawable?.let { setStartIconDrawable(it) }

            endIconDrawable?.let { setEndIconDrawable(it) }

            setEndIconContentDescription(accessibilityLabel)

            // A false value leaves imeOptions as the layout defined them.
            setIsImeActionDoneEnabled(isImeActionDoneEnabled)
        } finally {
            localAttrs.recycle()
        }
    }

    /**
     * Provides an autocompletion function by registered callback.
     *
     * @param autocompletionFunction Function which provides suggestions and provides announcement text for accessibility.
     * @param onItemSelected Action called when drop down item is selected.
     */
    public fun configureAutocomplete(
        autocompletionFunction: (CharSequence?) -> AutocompleteResult,
        onItemSelected: (Int, Suggestion) -> Unit,
    ): Unit {
        // Each call builds a new adapter and replaces any earlier one. The view's own
        // announceForAccessibility is passed in as the adapter's announcement callback.
        val adapter = SuggestionAdapter(context, autocompletionFunction, ::announceForAccessibility)
        autoCompleteView.setAdapter(adapter)
        autoCompleteView.setOnItemClickListener { parent, _, position, _ ->
            val suggestion = parent.getItemAtPosition(position) as Suggestion
            onItemSelected(position, suggestion)
            // The stored suggestions are dropped only after the caller's callback has run, so the
            // callback still sees the selected item.
            adapter.clearSuggestions()
        }
    }

    /**
     * Sets the IME action to 'Done' when enabled.
     */
    public fun setIsImeActionDoneEnabled(isImeActionDoneEnabled: Boolean): Unit {
        // This is one-way: passing false does not undo an earlier Done setting.
        if (isImeActionDoneEnabled) {
            autoCompleteView.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    /**
     * Set action called when accessibility node info of the input field is initialized.
     *
     * @param action Provides view's [AccessibilityNodeInfoCompat] to fulfill accessibility info requirements.
     */
    public fun setInitializeAccessibilityNodeInfoAction(action: (AccessibilityNodeInfoCompat) -> Unit): Unit {
        // The delegate wraps the layout's own accessibility behaviour, so the caller's action sees
        // node info that the layout has already filled.
        inputLayout.setTextInputAccessibilityDelegate(AccessibilityInfoDelegate(inputLayout, action))
    }

    /**
     * Sets the element's value without filtering the suggestions.
     *
     * @param defaultValue Element's default value.
     */
    public fun setDefaultValue(defaultValue: String?): Unit {
        // The false filter argument sets the text without running the adapter's Filter, so no
        // suggestions are requested or shown.
        autoCompleteView.setText(defaultValue, false)
    }

    /**
     * Set whether element is enabled.
     */
    public fun setDropdownEnabled(enable: Boolean): Unit {
        // The layout and the inner text view are toggled together so their enabled states never
        // differ.
        inputLayout.isEnabled = enable
        autoCompleteView.isEnabled = enable
    }

    /**
     * Sets custom accessibility text that will be applied to the end icon of this element.
     */
    public fun setEndIconContentDescription(endIconContentDescription: String?): Unit {
        inputLayout.setEndIconContentDescription(endIconContentDescription)
        // After the description is set, the end icon is marked as not checkable, so accessibility
        // does not report it as a toggle.
        inputLayout.isEndIconCheckable = false
    }

    /**
     * Sets icon of the supportive element arranged at the end of this element.
     */
    public fun setEndIconDrawable(endIconDrawable: Drawable): Unit {
        // The mode is forced to custom again before the drawable is set, so the drawable shows
        // even if the mode was changed elsewhere.
        inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
        inputLayout.endIconDrawable = endIconDrawable
    }

    /**
     * Sets 'hint' text, the text meant for guiding user that what they should type in this element.
     */
    public fun setHint(hint: String?): Unit {
        inputLayout.hint = hint
    }

    /**
     * Set whether supportive icon arranged at the end of this element will be visible.
     */
    public fun setIsEndIconVisible(isEndIconVisible: Boolean): Unit {
        inputLayout.isEndIconVisible = isEndIconVisible
    }

    /**
     * Set whether supportive icon will be visible at the beginning of element.
     */
    public fun setIsStartIconVisible(isStartIconVisible: Boolean): Unit {
        inputLayout.isStartIconVisible = isStartIconVisible
    }

    /**
     * Set supporting icon at the beginning of this element.
     */
    public fun setStartIconDrawable(startIconDrawable: Drawable): Unit {
        inputLayout.startIconDrawable = startIconDrawable
    }

    /**
     * Only this view's own state is restored, and child views are skipped. Identical child ids
     * across several instances of this view therefore cannot clash in the container.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>): Unit {
        dispatchThawSelfOnly(container)
    }

    /**
     * Mirrors the restore path: the children's state, including the typed text, is not written to
     * the container.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>): Unit {
        dispatchFreezeSelfOnly(container)
    }

    /**
     * Result of autocompletion suggestions.
     */
    public data class AutocompleteResult(
        public val suggestions: List<Suggestion>,
        public val accessibilityAnnouncement: String,
    ) {
    }

    /**
     * Suggestion item shown in the dropdown.
     */
    public abstract class Suggestion {

        /**
         * toString returns this text. Filter.convertResultToString uses toString, so this text is
         * what lands in the field when the item is picked.
         */
        public abstract val text: CharSequence

        override fun toString(): String {
            return text.toString()
        }
    }

    /**
     * Accessibility delegate that lets the caller adjust the text input's node info.
     */
    private class AccessibilityInfoDelegate(
        layout: TextInputLayout,
        private val action: (AccessibilityNodeInfoCompat) -> Unit,
    ) : TextInputLayout.AccessibilityDelegate(layout) {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat,
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Runs after super, so values the action sets override the ones the layout filled in.
            action(info)
        }
    }

    /**
     * Adapter backing the dropdown. Its Filter obtains items from autocompletionFunction, and
     * publishResults replaces the displayed list.
     */
    private class SuggestionAdapter(
        private val context: Context,
        private val autocompletionFunction: (CharSequence?) -> AutocompleteResult,
        private val announceForAccessibility: (CharSequence) -> Unit,
    ) : BaseAdapter(), Filterable {

        /**
         * Pairs the original Suggestion with a styled copy of its text. getItem casts the item
         * back to Suggestion.
         */
        private data class FilterResult(val item: Any?, val text: CharSequence)

        /**
         * Replaced whole on each publish and emptied by clearSuggestions. getCount, getItem and
         * getView all read it.
         */
        private var suggestions: List<FilterResult> = listOf()

        /**
         * Bolds only the first case-sensitive occurrence. For example, "Android developer" with
         * match "dev" is found at index 8 and gets bold on 8 to 11. With match "android" nothing
         * is bolded.
         */
        private fun boldMatch(suggestion: SpannableString, match: CharSequence) {
            val matchIdx = suggestion.indexOf(match.toString())

            if (matchIdx >= 0) {
                suggestion.setSpan(
                    StyleSpan(Typeface.BOLD),
                    matchIdx,
                    matchIdx + match.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }

        private fun createFilterResult(item: Suggestion, phrase: CharSequence?): FilterResult {
            val text = SpannableString(item.text)

            // A null or blank phrase leaves the text unstyled.
            if (!phrase.isNullOrBlank()) {
                boldMatch(text, phrase)
            }

            return FilterResult(item, text)
        }

        private fun matchItems(
            items: List<Suggestion>,
            phrase: CharSequence?,
        ): List<FilterResult> {
            // Every item the function returned is kept, in its order. Only bold styling is added,
            // and no item is removed.
            val results = items.map { createFilterResult(it, phrase) }

            return results
        }

        fun clearSuggestions() {
            // No change notification is sent here, so the dropdown redraws only on the next
            // notify.
            suggestions = listOf()
        }

        override fun getItem(position: Int): Suggestion? {
            // A position at or past the count yields null instead of throwing.
            return if (position < suggestions.count()) suggestions[position].item as Suggestion else null
        }

        override fun getItemId(position: Int): Long {
            // The id comes from the item's hashCode, so equal suggestions share an id. A position
            // past the end yields -1.
            return if (position < suggestions.size) suggestions[position].item.hashCode().toLong()
            else -1
        }

        override fun getCount(): Int {
            return suggestions.count()
        }

        /**
         * Reuses convertView when one is given. The dropdown_item layout's root must be a TextView
         * for the cast below.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView
                ?: LayoutInflater.from(context).inflate(
                    LayoutIds.dropdown_item,
                    parent,
                    false,
                )

            // Indexes the list directly, so the position must be below getCount.
            val itemText = suggestions[position]

            (view as TextView).text = itemText.text

            return view
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Filter runs performFiltering on a worker thread, so autocompletionFunction is
                 * called off the main thread. Count is the number of suggestions returned.
                 */
                override fun performFiltering(sequence: CharSequence?): FilterResults {
                    val filterResults = FilterResults()

                    val autocompletionResult = autocompletionFunction(sequence)

                    filterResults.values = autocompletionResult
                    filterResults.count = autocompletionResult.suggestions.count()

                    return filterResults
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
                    // publishResults runs on the UI thread. When no values arrive, the previous
                    // list and dropdown stay unchanged.
                    if (results?.values != null) {
                        val autocompletionResult = results.values as AutocompleteResult

                        // The constraint text is reused as the phrase to bold in each suggestion.
                        suggestions = matchItems(
                            autocompletionResult.suggestions,
                            sequence,
                        )

                        // A blank announcement is skipped, so accessibility services hear nothing
                        // for it.
                        if (autocompletionResult.accessibilityAnnouncement.isNotBlank()) {
                            announceForAccessibility(autocompletionResult.accessibilityAnnouncement)
                        }

                        // The whole list is replaced, so one full data-set change is reported
                        // rather than item-level updates.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
