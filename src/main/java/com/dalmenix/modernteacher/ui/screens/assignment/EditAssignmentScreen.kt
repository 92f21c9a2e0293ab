package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// PLACEHOLDER: to be written.
@Composable
fun EditAssignmentScreen(
    assignmentId: Int,
    onNavigateBack: () -> Unit
) {
    Text("EditAssignmentScreen")
}

// Form state reads and writes for the edit form's handlers and its subject dropdown.
internal fun writeTitle(title: MutableState<String>, value: String) {
    title.value = value
}

internal fun writeDescription(description: MutableState<String>, value: String) {
    description.value = value
}

internal fun writeMarks(marks: MutableState<String>, value: String) {
    marks.value = value
}

internal fun writeAssignedDate(assignedDate: MutableState<String>, value: String) {
    assignedDate.value = value
}

internal fun writeSubmissionDate(submissionDate: MutableState<String>, value: String) {
    submissionDate.value = value
}

internal fun readUiState(uiState: State<AssignmentUiState>) = uiState.value

internal fun readSelectedSubjectId(selectedSubjectId: MutableIntState) = selectedSubjectId.intValue

internal fun readSelectedClassId(selectedClassId: MutableIntState) = selectedClassId.intValue

internal fun readSubjectExpanded(subjectExpanded: MutableState<Boolean>) = subjectExpanded.value

@Composable
internal fun SubjectDropdownIcon(subjectExpanded: MutableState<Boolean>) {
    Icon(
        imageVector = if (subjectExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
        contentDescription = null
    )
}

internal class SubjectMenuDismiss(private val subjectExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        subjectExpanded.value = false
    }
}

// Each pick stores the subject id and closes the menu.
@Composable
internal fun SubjectMenuItems(
    uiState: State<AssignmentUiState>,
    selectedSubjectId: MutableIntState,
    subjectExpanded: MutableState<Boolean>
) {
    readUiState(uiState).subjects.forEach { subject ->
        DropdownMenuItem(
            text = { Text(subject.name) },
            onClick = {
                selectedSubjectId.intValue = subject.id
                subjectExpanded.value = false
            }
        )
    }
}
