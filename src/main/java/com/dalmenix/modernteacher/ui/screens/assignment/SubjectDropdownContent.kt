/*
 * Draws the subject picker of an exposed dropdown box: a read-only field naming the selected
 * subject, and a menu built from the UI state's subjects. The trailing icon, dismiss handler and
 * menu items all receive the same subjectExpanded state that the menu reads for its open flag.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class SubjectDropdownContent(
    private val subjectExpanded: MutableState<Boolean>,
    private val uiState: State<AssignmentUiState>,
    private val selectedSubjectId: MutableIntState,
    private val selectedClassId: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        val subjects = readUiState(uiState).subjects
        val sId = readSelectedSubjectId(selectedSubjectId)
        // A null find, as for id 0 or an id missing from subjects, shows the placeholder text.
        val subjectName = subjects.find { it.id == sId }?.name ?: "Select Subject"
        // With a no-op onValueChange and readOnly, the text follows selectedSubjectId rather than
        // typing; menuAnchor ties the menu's position to this field.
        OutlinedTextField(
            value = subjectName,
            onValueChange = {},
            readOnly = true,
            label = { androidx.compose.material3.Text("Subject *") },
            trailingIcon = { SubjectDropdownIcon(subjectExpanded) },
            modifier = with(scope) { Modifier.menuAnchor() }.fillMaxWidth(),
            // Subjects can only be picked once a class has been chosen
            enabled = readSelectedClassId(selectedClassId) != 0,
        )
        // Keying remember on subjectExpanded reuses one dismiss handler across recompositions.
        scope.ExposedDropdownMenu(
            expanded = readSubjectExpanded(subjectExpanded),
            onDismissRequest = remember(subjectExpanded) { SubjectMenuDismiss(subjectExpanded) },
        ) {
            SubjectMenuItems(uiState, selectedSubjectId, subjectExpanded)
        }
    }
}
