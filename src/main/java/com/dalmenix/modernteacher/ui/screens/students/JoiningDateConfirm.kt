/*
 * Confirm handler for the joining-date picker: it hides the dialog, then formats the selected
 * epoch milliseconds with the supplied formatter into the shared date text.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState
import java.text.SimpleDateFormat
import java.util.Date

internal class JoiningDateConfirm(
    private val joiningPickerState: DatePickerState,
    private val showJoiningDatePicker: MutableState<Boolean>,
    private val dateSdf: SimpleDateFormat,
    private val joiningDate: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        showJoiningDatePicker.value = false
        // With no selection, the dialog still closes but the earlier date text stays unchanged.
        joiningPickerState.selectedDateMillis?.let {
            joiningDate.value = dateSdf.format(Date(it))
        }
    }
}
