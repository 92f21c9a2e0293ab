/*
 * Stores each edited marks string as is, with no parsing or checks.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.runtime.MutableState

class MarksFieldChange(
    private val marks: MutableState<String>
): (String) -> Unit{
    override fun invoke(value: String) {
        marks.value = value

    }
}
