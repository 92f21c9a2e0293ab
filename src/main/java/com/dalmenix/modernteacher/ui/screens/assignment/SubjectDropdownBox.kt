/*
 * Draws the subject picker inside an exposed dropdown: a read-only field shows the chosen subject,
 * and a menu lists the subjects from the UI state. The selection lives only in the caller's
 * MutableIntState and MutableState values. Each menu item writes its id and closes the menu, and
 * the field reads those values again when it recomposes. An id of 0 means no subject is selected,
 * and a class id of 0 keeps the field disabled.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.SubjectDropdownBox(
    uiState: State<AssignmentUiState>,
    selectedSubjectId: MutableIntState,
    selectedClassId: MutableIntState,
    subjectExpanded: MutableState<Boolean>
) {
    val ui = uiState.value
    // An id of 0, or one missing from the current list, falls back to the placeholder, e.g. id 5
    // when the subjects hold ids 1 and 2.
    val selectedSubjectName = ui.subjects.find { it.id == selectedSubjectId.intValue }?.name ?: "Select Subject"

    // Subject can only be picked once a class has been chosen
    OutlinedTextField(
        value = selectedSubjectName,
        onValueChange = {},
        modifier = Modifier
            .menuAnchor()
            .fillMaxWidth(),
        readOnly = true,
        label = { Text("Subject") },
        trailingIcon = {
            Icon(
                imageVector = if (subjectExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = null
            )
        },
        enabled = selectedClassId.intValue != 0
    )

    ExposedDropdownMenu(
        expanded = subjectExpanded.value,
        onDismissRequest = { subjectExpanded.value = false }
    ) {
        // The first entry clears the selection by setting the id back to 0.
        DropdownMenuItem(
            text = { Text("Select Subject") },
            onClick = { selectedSubjectId.intValue = 0; subjectExpanded.value = false }
        )
        ui.subjects.forEach {
            DropdownMenuItem(
                text = { Text(it.name) },
                onClick = {
                    selectedSubjectId.intValue = it.id
                    subjectExpanded.value = false
                }
            )
        }
    }
}
