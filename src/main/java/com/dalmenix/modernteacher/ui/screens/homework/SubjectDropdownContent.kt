/*
 * Renders a read-only subject picker inside an exposed dropdown box. A text field shows the chosen
 * subject's name, and a menu lists every subject in the UI state. Picking an item writes its id
 * into the selected-subject state and closes the menu, while dismissing only closes it. The field
 * stays disabled until the selected class id is something other than 0.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

private class SubjectDropdownContent(
    private val subjectExpanded: MutableState<Boolean>,
    private val uiState: State<HomeworkUiState>,
    private val selectedSubjectId: MutableIntState,
    private val selectedClassId: MutableIntState
) {
    @Composable
    fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // Falls back to a prompt while no subject matches the selected id
            val subjectName = uiState.value.subjects
                .firstOrNull { it.id == selectedSubjectId.intValue }?.name ?: "Select Subject"
            // The field is read-only and its onValueChange does nothing, so the shown text changes
            // only through menu picks. menuAnchor positions the menu against this field.
            OutlinedTextField(
                value = subjectName,
                onValueChange = {},
                modifier = Modifier.menuAnchor().fillMaxWidth(),
                enabled = selectedClassId.intValue != 0,
                readOnly = true,
                label = { Text("Subject") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = subjectExpanded.value) }
            )
            // Expansion follows subjectExpanded alone. This class only ever sets it to false,
            // never to true.
            ExposedDropdownMenu(
                expanded = subjectExpanded.value,
                onDismissRequest = { subjectExpanded.value = false }
            ) {
                uiState.value.subjects.forEach { subject ->
                    DropdownMenuItem(
                        text = { Text(subject.name) },
                        onClick = {
                            selectedSubjectId.intValue = subject.id
                            subjectExpanded.value = false
                        }
                    )
                }
            }
        }
    }
}
