/*
 * Wraps a MutableState as a (String) -> Unit callback that forwards each new value to
 * setDateOfBirth.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class UpdateDateOfBirth(
    private val dateOfBirth: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setDateOfBirth(dateOfBirth, value)
    }
}
