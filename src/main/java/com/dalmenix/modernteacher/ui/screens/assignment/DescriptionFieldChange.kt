/*
 * Passed where a (String) -> Unit is expected, it copies every edit into the description state.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

class DescriptionFieldChange(
    private val description: MutableState<String>
): (String) -> Unit{
    override fun invoke(value: String) {
        description.value = value

    }
}
