/*
 * Callable handler that hides the date-of-birth picker by setting its shared visibility flag to
 * false.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.runtime.MutableState

internal class DobPickerDismiss(
    private val showDobPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDobPicker.value = false
    }
}
