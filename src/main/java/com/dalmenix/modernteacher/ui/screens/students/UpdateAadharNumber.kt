/*
 * Wraps a MutableState as a (String) -> Unit callback that forwards each new value to
 * setAadharNumber.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class UpdateAadharNumber(
    private val aadharNumber: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setAadharNumber(aadharNumber, value)
    }
}
