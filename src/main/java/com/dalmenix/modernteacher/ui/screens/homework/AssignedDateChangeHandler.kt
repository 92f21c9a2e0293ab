package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.runtime.MutableState

/**
 * Stores the raw string as given. No date format is checked here.
 */
private class AssignedDateChangeHandler(private val assignedDate: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        assignedDate.value = it
    }
}
