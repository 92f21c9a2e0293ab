/*
 * Shows a one-line text field whose text is owned by the caller through value and onValueChange,
 * plus a calendar icon that opens a Material date dialog. Typed text and a picked date both reach
 * the caller only through onValueChange. The dialog's visibility is the only state kept here.
 */
package com.dalmenix.modernteacher.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A yyyy-MM-dd date field: typed, or picked from the calendar behind its icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Whether the dialog is open; remember keeps it across recompositions but not across
    // configuration changes.
    var showPicker by remember { mutableStateOf(false) }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        placeholder = { Text("yyyy-MM-dd") },
        singleLine = true,
        trailingIcon = {
            IconButton(onClick = { showPicker = true }) {
                Icon(Icons.Default.CalendarToday, contentDescription = "Pick $label")
            }
        },
        modifier = modifier
    )
    if (showPicker) {
        // Created when the dialog opens and dropped when it closes, so each opening starts with no
        // day selected and does not take the day from the field's text.
        val pickerState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { showPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    showPicker = false
                    // The picker gives UTC midnight of the chosen day.
                    pickerState.selectedDateMillis?.let {
                        // Formatting in UTC keeps the picked day: in a zone behind UTC, that
                        // midnight would fall on the previous local day. Locale.US keeps ASCII
                        // digits so the text matches the yyyy-MM-dd placeholder. With no day
                        // selected, OK only closes the dialog.
                        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        format.timeZone = TimeZone.getTimeZone("UTC")
                        onValueChange(format.format(Date(it)))
                    }
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { showPicker = false }) { Text("Cancel") } }
        ) {
            DatePicker(state = pickerState)
        }
    }
}
