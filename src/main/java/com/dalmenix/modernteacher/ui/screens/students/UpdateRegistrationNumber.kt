/*
 * Wraps a MutableState as a (String) -> Unit callback that forwards each new value to
 * setRegistrationNumber.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class UpdateRegistrationNumber(
    private val registrationNumber: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setRegistrationNumber(registrationNumber, value)
    }
}
