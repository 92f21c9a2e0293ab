/*
 * Builds the create-assignment screen and the form it shares with the edit screen.
 * CreateAssignmentScreen keeps one AssignmentFields for as long as the screen is composed and
 * loads the creation data once. It hands the fields and remembered change handlers to
 * AssignmentForm, whose Save calls createAssignment with the fields' current values. The form
 * writes class, subject and file into the fields directly, and it asks the view model for subjects
 * when the class changes. A success message is cleared before navigating back, so it can't trigger
 * a second navigation.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.DatePickerField
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error

@Composable
fun CreateAssignmentScreen(
    onNavigateBack: () -> Unit,
    viewModel: AssignmentViewModel = hiltViewModel()
) {
    // Kept as State rather than a delegated value, so the form and the subject dropdown read the
    // latest value each time they compose.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // remember has no keys here, so the typed values live as long as the screen stays composed.
    val fields = remember { AssignmentFields() }

    // Keyed on Unit, so classes and other creation data load once per entry to the screen.
    LaunchedEffect(Unit) { viewModel.fetchCreationData() }
    // A success message means the assignment was saved: back to the dashboard, which reloads.
    LaunchedEffect(uiState.value.successMessage) {
        if (uiState.value.successMessage != null) {
            viewModel.clearMessages()
            onNavigateBack()
        }
    }

    FeatureScaffold("Create Assignment", onNavigateBack, scroll = true) {
        // The change handlers are remembered once around the fields' state objects, so the same
        // instances are passed on every recomposition.
        AssignmentForm(
            uiState = uiState,
            viewModel = viewModel,
            fields = fields,
            onTitle = remember { TitleFieldChange(fields.title) },
            onDescription = remember { DescriptionFieldChange(fields.description) },
            onMarks = remember { MarksFieldChange(fields.marks) },
            onAssignedDate = remember { AssignedDateChange(fields.assignedDate) },
            onSubmissionDate = remember { SubmissionDateChange(fields.submissionDate) },
            subjectField = { SubjectDropdownBox(uiState, fields.subjectId, fields.classId, fields.subjectExpanded) }
        ) {
            // The fields are read when Save is clicked, so the latest typing is sent; when no file
            // is attached, a null Uri is sent.
            with(fields) {
                viewModel.createAssignment(
                    context, classId.intValue, subjectId.intValue, title.value, description.value, marks.value,
                    assignedDate.value, submissionDate.value, fileUri.value
                )
            }
        }
    }
}

/** The form's values; 0 and "" mean not set yet. */
internal class AssignmentFields {
    val classId = mutableIntStateOf(0)
    val subjectId = mutableIntStateOf(0)
    /**
     * This lives with the fields and not in the form, so subject dropdown content passed in from
     * outside can open and close the same menu.
     */
    val subjectExpanded = mutableStateOf(false)
    val title = mutableStateOf("")
    val description = mutableStateOf("")
    val marks = mutableStateOf("")
    val assignedDate = mutableStateOf("")
    val submissionDate = mutableStateOf("")
    /**
     * Null until a file is picked. The file is optional and never affects whether Save is enabled.
     */
    val fileUri = mutableStateOf<Uri?>(null)
}

/**
 * The create and edit form: class (picking one loads its subjects), subject, title, description,
 * marks, dates, an optional file, the view model's error and Save, enabled once all is filled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AssignmentForm(
    uiState: State<AssignmentUiState>,
    viewModel: AssignmentViewModel,
    fields: AssignmentFields,
    onTitle: (String) -> Unit,
    onDescription: (String) -> Unit,
    onMarks: (String) -> Unit,
    onAssignedDate: (String) -> Unit,
    onSubmissionDate: (String) -> Unit,
    subjectField: @Composable ExposedDropdownMenuBoxScope.() -> Unit,
    onSave: () -> Unit
) {
    val ui = uiState.value
    // GetContent returns null when the picker is cancelled, and that null overwrites any file
    // chosen before.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { fields.fileUri.value = it }
    var classExpanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = classExpanded, onExpandedChange = { classExpanded = it }) {
        // Shows the name of the allotment whose id matches classId. A classId of 0, or an id not
        // in the loaded list, shows Select Class.
        OutlinedTextField(
            value = ui.standardAllotments.find { it.id == fields.classId.intValue }?.standardSection ?: "Select Class",
            onValueChange = {},
            readOnly = true,
            label = { Text("Class") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = classExpanded) },
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth()
        )
        ExposedDropdownMenu(expanded = classExpanded, onDismissRequest = { classExpanded = false }) {
            ui.standardAllotments.forEach { standard ->
                DropdownMenuItem(text = { Text(standard.standardSection) }, onClick = {
                    classExpanded = false
                    if (standard.id != fields.classId.intValue) {
                        // Only a different class resets the subject to 0 and reloads subjects;
                        // picking the current class again keeps the chosen subject.
                        fields.classId.intValue = standard.id
                        fields.subjectId.intValue = 0
                        viewModel.fetchSubjects(standard.id)
                    }
                })
            }
        }
    }
    // The subject menu opens only once a class is chosen: it && classId != 0 forces false while
    // classId is 0.
    ExposedDropdownMenuBox(
        expanded = fields.subjectExpanded.value,
        onExpandedChange = { fields.subjectExpanded.value = it && fields.classId.intValue != 0 },
        content = subjectField
    )
    OutlinedTextField(
        value = fields.title.value, onValueChange = onTitle, label = { Text("Title") },
        singleLine = true, modifier = Modifier.fillMaxWidth()
    )
    OutlinedTextField(
        value = fields.description.value, onValueChange = onDescription, label = { Text("Description") },
        minLines = 3, modifier = Modifier.fillMaxWidth()
    )
    OutlinedTextField(
        value = fields.marks.value, onValueChange = onMarks, label = { Text("Marks") }, singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.fillMaxWidth()
    )
    DatePickerField("Assigned Date", fields.assignedDate.value, onAssignedDate, Modifier.fillMaxWidth())
    DatePickerField("Submission Date", fields.submissionDate.value, onSubmissionDate, Modifier.fillMaxWidth())
    OutlinedButton(onClick = { filePicker.launch("*/*") }, modifier = Modifier.fillMaxWidth()) {
        // Shows the picked Uri's last path segment, or Attach File when nothing is picked.
        Text(fields.fileUri.value?.lastPathSegment?.let { "File: $it" } ?: "Attach File")
    }
    ui.error?.let { Text(it, color = error) }
    // Class and subject must be non-zero and all five text fields non-blank. For example, marks
    // made only of spaces leave Save disabled.
    val filled = fields.classId.intValue != 0 && fields.subjectId.intValue != 0 &&
        listOf(fields.title, fields.description, fields.marks, fields.assignedDate, fields.submissionDate)
            .all { it.value.isNotBlank() }
    // The button is also disabled while uiState.isLoading is true, even with every field filled.
    Button(
        onClick = onSave,
        enabled = filled && !ui.isLoading,
        shape = RoundedCornerShape(12.dp),
        modifier = Modifier.fillMaxWidth()
    ) { Text("Save") }
}
