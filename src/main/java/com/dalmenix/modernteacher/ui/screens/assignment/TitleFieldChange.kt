/*
 * Forwards each title edit into its MutableState, and only the last value is kept.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

class TitleFieldChange(
    private val title: MutableState<String>
): (String) -> Unit{
    override fun invoke(value: String) {
        title.value = value

    }
}
