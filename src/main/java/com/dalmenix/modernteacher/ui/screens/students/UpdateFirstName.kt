/*
 * Wraps a MutableState as a (String) -> Unit callback forwarding each value to setFirstName.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class UpdateFirstName(
    private val firstName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setFirstName(firstName, value)
    }
}
