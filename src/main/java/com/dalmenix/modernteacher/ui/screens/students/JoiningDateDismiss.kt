/*
 * Dismiss handler that hides the joining-date picker without changing the stored date text.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class JoiningDateDismiss(
    private val showJoiningDatePicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showJoiningDatePicker.value = false
    }
}
