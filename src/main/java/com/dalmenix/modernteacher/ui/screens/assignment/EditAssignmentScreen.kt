/*
 * Edits an existing assignment with the same AssignmentForm as the create screen. The assignment's
 * detail and the creation data are requested together. When the detail arrives it is copied into
 * the fields once, and then the subjects for its class are fetched. A spinner stands in for the
 * form until that copy happens or an error arrives. Save calls updateAssignment with the id and
 * current field values, and a success message is cleared before navigating back. Small top-level
 * helpers read and write the form's state objects and build the subject menu's icon, dismiss
 * action and items.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureScaffold

@Composable
fun EditAssignmentScreen(
    assignmentId: Int,
    onNavigateBack: () -> Unit,
    viewModel: AssignmentViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val fields = remember { AssignmentFields() }
    // The loaded assignment is copied into the form once, so later loads never overwrite typing.
    var initialized by remember { mutableStateOf(false) }

    // Both requests run again if assignmentId changes, but the fields are not refilled, because
    // initialized stays true.
    LaunchedEffect(assignmentId) {
        viewModel.getAssignmentDetail(assignmentId)
        viewModel.fetchCreationData()
    }
    // Missing values become 0 or empty text, which keeps Save disabled until they are filled.
    // fileUri is not set here, so it stays null unless a new file is picked.
    LaunchedEffect(uiState.value.selectedAssignment) {
        val a = uiState.value.selectedAssignment
        if (a != null && !initialized) {
            with(fields) {
                classId.intValue = a.standardLinkId ?: 0
                subjectId.intValue = a.subjectId ?: 0
                title.value = a.title.orEmpty()
                description.value = a.description.orEmpty()
                marks.value = a.marks.orEmpty()
                assignedDate.value = a.assignedDate.orEmpty()
                submissionDate.value = a.submissionDate.orEmpty()
            }
            initialized = true
            // Subjects are fetched only after classId is set, which matches the form's rule that
            // subjects follow the chosen class. A missing class id is sent as 0.
            viewModel.fetchSubjects(a.standardLinkId ?: 0)
        }
    }
    LaunchedEffect(uiState.value.successMessage) {
        if (uiState.value.successMessage != null) {
            viewModel.clearMessages()
            onNavigateBack()
        }
    }

    FeatureScaffold("Edit Assignment", onNavigateBack, scroll = true) {
        // When an error arrives and no assignment has loaded, the form shows with blank fields and
        // the error text, so the spinner doesn't run forever.
        if (!initialized && uiState.value.error == null) CircularProgressIndicator() else {
            // Remembered without keys, so the subject content is built once, around the same state
            // objects, for as long as the screen is composed.
            val subjectContent = remember {
                SubjectDropdownContent(fields.subjectExpanded, uiState, fields.subjectId, fields.classId)
            }
            AssignmentForm(
                uiState = uiState,
                viewModel = viewModel,
                fields = fields,
                onTitle = remember { TitleChangeHandler(fields.title) },
                onDescription = remember { DescriptionChangeHandler(fields.description) },
                onMarks = remember { MarksChangeHandler(fields.marks) },
                onAssignedDate = remember { AssignedDateChangeHandler(fields.assignedDate) },
                onSubmissionDate = remember { SubmissionDateChangeHandler(fields.submissionDate) },
                subjectField = { subjectContent(this) }
            ) {
                with(fields) {
                    viewModel.updateAssignment(
                        context, assignmentId, classId.intValue, subjectId.intValue, title.value, description.value,
                        marks.value, assignedDate.value, submissionDate.value, fileUri.value
                    )
                }
            }
        }
    }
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

/**
 * The arrow points up while the subject menu is open and down while it is closed. The icon has no
 * content description.
 */
@Composable
internal fun SubjectDropdownIcon(subjectExpanded: MutableState<Boolean>) {
    Icon(
        imageVector = if (subjectExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
        contentDescription = null
    )
}

/**
 * A callable object, so the dismiss action can go wherever a () -> Unit is expected. Its only
 * effect is to close the subject menu.
 */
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
    // Reads the subjects from the latest state each time it composes, so an empty subject list
    // gives an empty menu.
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
