/*
 * Wraps the description state as a String callback that forwards each new value to
 * writeDescription.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

internal class DescriptionChangeHandler(
    private val description: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeDescription(description, value)
    }
}
