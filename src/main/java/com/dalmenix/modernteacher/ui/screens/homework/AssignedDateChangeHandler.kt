/*
 * Wraps the assigned-date state as a one-argument callback, so each text-field change overwrites
 * that state's string value.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.runtime.MutableState

internal class AssignedDateChangeHandler(
    private val assignedDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setAssignedDate(assignedDate, value)
    }
}

internal fun setAssignedDate(assignedDate: MutableState<String>, value: String) {
    assignedDate.value = value
}
