/*
 * Wraps the title state as a String callback that forwards each new value to writeTitle.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

internal class TitleChangeHandler(
    private val title: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeTitle(title, value)
    }
}
