/*
 * Wraps the assigned-date state as a String callback that forwards each new value to
 * writeAssignedDate.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

internal class AssignedDateChangeHandler(
    private val assignedDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeAssignedDate(assignedDate, value)
    }
}
