/*
 * Recomputes the combined validity of several TextLiveData fields whenever any field's text
 * changes, and reports true to onValidate only if every field passes.
 */
@file:JvmName("TextValidationKt")

package com.zenderex.app.util.validation

fun observeValidation(
    textLiveData: Array<TextLiveData>,
    onValidate: (Boolean) -> Unit
) {

    for (liveData in textLiveData) {

        val livedata = (liveData.text)

        livedata.observeForever {

            notifyValidation(onValidate, textLiveData)

        }
    }
}

fun notifyValidation(
    onValidate: (Boolean) -> Unit,
    textLiveData: Array<TextLiveData>
) {

    // An empty array reports true.
    onValidate.invoke(
        textLiveData.firstOrNull { !it.isValid } == null
    )
}
