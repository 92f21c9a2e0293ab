/*
 * Wraps the description state as a one-argument callback, so each text-field change overwrites
 * that state's string value.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.runtime.MutableState

internal class DescriptionChangeHandler(
    private val description: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setDescription(description, value)
    }
}

internal fun setDescription(description: MutableState<String>, value: String) {
    description.value = value
}
