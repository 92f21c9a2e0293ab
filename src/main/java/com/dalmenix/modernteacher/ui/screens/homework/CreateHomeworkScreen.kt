/*
 * Collects a new homework (class, subject, description, two dates and an optional file), then asks
 * the view model to create it. Each field lives in its own remembered state object. These holder
 * objects, not their values, are handed to the helpers that build the subject dropdown and
 * attachment button, so the helpers read and write the screen's state directly. Options come from
 * fetchCreationData on entry, Save passes the current values with a Context, and a success message
 * in the state closes the screen.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.DatePickerField
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error

@Composable
fun CreateHomeworkScreen(
    onNavigateBack: () -> Unit,
    viewModel: HomeworkViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // For both class and subject, 0 stands for no choice; Save stays off until each holds a real
    // id.
    val classId = remember { mutableIntStateOf(0) }
    val subjectId = remember { mutableIntStateOf(0) }
    val description = remember { mutableStateOf("") }
    val assignedDate = remember { mutableStateOf("") }
    val submissionDate = remember { mutableStateOf("") }
    val fileState = remember { mutableStateOf<Uri?>(null) }
    val classExpanded = remember { mutableStateOf(false) }
    val subjectExpanded = remember { mutableStateOf(false) }
    // GetContent returns null when the picker is cancelled, so cancelling clears a file chosen
    // earlier.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { fileState.value = it }

    LaunchedEffect(Unit) { viewModel.fetchCreationData() }
    // A success message means the homework was saved: leave the form once.
    LaunchedEffect(uiState.value.successMessage) {
        // Keyed on the message, so the effect reacts each time a new one appears. The null check
        // keeps it idle when the key returns to null, and messages are cleared before leaving.
        if (uiState.value.successMessage != null) {
            viewModel.clearMessages()
            onNavigateBack()
        }
    }

    // Save needs no load in progress, a class, a subject and a non-blank description; dates and
    // file are not checked here. For example, class 4 with subject 0 keeps it disabled.
    FeatureScaffold("Create Homework", onNavigateBack, actions = {
        TextButton(
            onClick = {
                viewModel.createHomework(
                    context, classId.intValue, subjectId.intValue, description.value,
                    assignedDate.value, submissionDate.value, fileState.value
                )
            },
            enabled = !uiState.value.isLoading && classId.intValue != 0 && subjectId.intValue != 0 &&
                description.value.isNotBlank()
        ) { Text("Save") }
    }, scroll = true) {
        ExposedDropdownMenuBox(
            expanded = classExpanded.value,
            onExpandedChange = { classExpanded.value = it }
        ) {
            // The class menu also gets a setter for subjectId, so a class pick can overwrite the
            // subject already chosen.
            ClassDropdownMenu(
                expanded = classExpanded.value,
                uiState = uiState.value,
                selectedClassId = classId.intValue,
                onClassSelected = { classId.intValue = it },
                viewModel = viewModel,
                onSubjectReset = { subjectId.intValue = it },
                onExpandedChange = { classExpanded.value = it }
            )
        }
        ExposedDropdownMenuBox(
            expanded = subjectExpanded.value,
            onExpandedChange = { subjectExpanded.value = it }
        ) {
            // The helper returns a lambda with a receiver; invoking it with this runs it inside
            // the menu box's scope, which the menu parts need.
            SubjectDropdownMenuBoxContent(subjectExpanded, uiState, subjectId, classId).invoke(this)
        }
        OutlinedTextField(
            value = description.value,
            onValueChange = DescriptionChangeHandler(description),
            label = { Text("Description") },
            modifier = Modifier.fillMaxWidth(),
            minLines = 3
        )
        DatePickerField("Assigned Date", assignedDate.value, AssignedDateChangeHandler(assignedDate), Modifier.fillMaxWidth())
        DatePickerField("Submission Date", submissionDate.value, SubmissionDateChangeHandler(submissionDate), Modifier.fillMaxWidth())
        // The button only launches the system picker; the chosen Uri lands in fileState through
        // the launcher callback.
        OutlinedButton(onClick = FilePickerClickHandler(launcher), modifier = Modifier.fillMaxWidth()) {
            AttachFileButtonContent(fileState).invoke(this)
        }
        // The error text sits under the form, so a failed save leaves every input as typed.
        uiState.value.error?.let { Text(it, color = error) }
    }
}

// Reads and parts for the form's subject dropdown and attachment button.
internal fun selectedFileUriValue(selectedFileUri: MutableState<Uri?>) = selectedFileUri.value

internal fun homeworkUiStateValue(uiState: State<HomeworkUiState>) = uiState.value

internal fun selectedSubjectIdValue(selectedSubjectId: MutableIntState) = selectedSubjectId.intValue

internal fun subjectExpandedValue(subjectExpanded: MutableState<Boolean>) = subjectExpanded.value

// The subject field is read-only: typed text is dropped.
internal val subjectValueChangeIgnored: (String) -> Unit = {}

internal val subjectLabel: @Composable () -> Unit = { Text("Subject") }

/**
 * The arrow reads subjectExpanded when it composes, so it flips each time the menu opens or
 * closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun SubjectExpandedIcon(subjectExpanded: MutableState<Boolean>): @Composable () -> Unit = {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = subjectExpanded.value)
}

/**
 * A function object for the subject menu's dismiss: it closes the menu and leaves the chosen
 * subject as it was.
 */
internal class SubjectDismissHandler(private val subjectExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        subjectExpanded.value = false
    }
}

// One item per subject of the chosen class; a pick stores its id and closes the menu.
internal fun SubjectMenuContent(
    uiState: State<HomeworkUiState>,
    selectedSubjectId: MutableIntState,
    subjectExpanded: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    homeworkUiStateValue(uiState).subjects.forEach { subject ->
        DropdownMenuItem(
            text = { Text(subject.name) },
            onClick = {
                selectedSubjectId.intValue = subject.id
                subjectExpanded.value = false
            }
        )
    }
}
