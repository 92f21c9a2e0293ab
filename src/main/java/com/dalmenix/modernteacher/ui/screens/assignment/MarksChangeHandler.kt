/*
 * Wraps the marks state as a String callback that forwards each new value to writeMarks.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

internal class MarksChangeHandler(
    private val marks: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeMarks(marks, value)
    }
}
