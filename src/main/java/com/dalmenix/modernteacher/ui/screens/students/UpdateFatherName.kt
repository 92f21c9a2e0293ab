/*
 * Wraps a MutableState as a (String) -> Unit callback forwarding each value to setFatherName.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class UpdateFatherName(
    private val fatherName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setFatherName(fatherName, value)
    }
}
