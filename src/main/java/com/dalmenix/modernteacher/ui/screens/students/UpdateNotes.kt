/*
 * Wraps a MutableState as a (String) -> Unit callback forwarding each value to setNotes.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class UpdateNotes(
    private val notes: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setNotes(notes, value)
    }
}
