/*
 * Wraps a MutableState as a (String) -> Unit callback forwarding each value to setRollNumber.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class UpdateRollNumber(
    private val rollNumber: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setRollNumber(rollNumber, value)
    }
}
