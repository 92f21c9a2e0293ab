/*
 * Text-change callback that writes each new value into the held assigned-date state, unchanged.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

class AssignedDateChange(
    private val assignedDate: MutableState<String>
): (String) -> Unit{
    override fun invoke(value: String) {
        assignedDate.value = value
    }
}
