/*
 * Shows an edit form for one homework item and saves the edited values through HomeworkViewModel.
 * When the screen opens it asks the view model for the item and calls fetchCreationData. When the
 * item arrives in uiState, its fields are copied once into local state, and from then on the
 * user's edits live only here. The class and subject dropdowns read their lists from the shared
 * uiState, and choosing a different class asks for that class's subjects. Saving starts from the
 * top bar, and a success message in uiState sends the user back.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.DatePickerField

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditHomeworkScreen(
    homeworkId: Int,
    onNavigateBack: () -> Unit,
    viewModel: HomeworkViewModel = hiltViewModel()
) {
    // Each new uiState value recomposes the screen, and the effects below are keyed on parts of
    // it.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    
    // Zero stands for "nothing chosen", and the Save button's enabled check relies on this.
    var selectedClassId by remember { mutableIntStateOf(0) }
    var selectedSubjectId by remember { mutableIntStateOf(0) }
    var description by remember { mutableStateOf("") }
    var assignedDate by remember { mutableStateOf("") }
    var submissionDate by remember { mutableStateOf("") }
    // Stays null until a file is picked, and is passed to updateHomework as it is.
    var selectedFileUri by remember { mutableStateOf<Uri?>(null) }

    // GetContent gives null when the picker is cancelled, so cancelling also drops a file picked
    // earlier.
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
    ) { uri ->
        selectedFileUri = uri
    }

    // Ensures the item is copied into the fields only once, so later changes to selectedHomework
    // never overwrite the user's edits. It also limits the full-screen spinner to the first load.
    var initialized by remember { mutableStateOf(false) }

    // Runs once per homeworkId; a new id starts both requests again.
    LaunchedEffect(homeworkId) {
        viewModel.getHomeworkDetail(homeworkId)
        viewModel.fetchCreationData()
    }

    // Reruns each time selectedHomework changes, but copies only on the first non-null value. Null
    // fields become 0 or "", so an item with no standardLinkId leaves Save disabled until a class
    // is picked.
    LaunchedEffect(uiState.selectedHomework) {
        val hw = uiState.selectedHomework
        if (hw != null && !initialized) {
            selectedClassId = hw.standardLinkId ?: 0
            selectedSubjectId = hw.subjectId ?: 0
            description = hw.description ?: ""
            assignedDate = hw.date ?: ""
            submissionDate = hw.submissionDate ?: ""
            initialized = true
            // Loads the subjects of the item's own class so the subject field can show its name;
            // with a null standardLinkId it asks for class 0.
            viewModel.fetchSubjects(hw.standardLinkId ?: 0)
        }
    }

    // Reacts only when successMessage changes; a non-null value sends the user back and then calls
    // clearMessages on the shared view model.
    LaunchedEffect(uiState.successMessage) {
        if (uiState.successMessage != null) {
            onNavigateBack()
            viewModel.clearMessages()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { EditHomeworkTitle() },
                navigationIcon = { EditHomeworkNavigationIcon(onNavigateBack) },
                actions = {
                    EditHomeworkActions(
                        viewModel = viewModel,
                        context = context,
                        homeworkId = homeworkId,
                        selectedClassId = selectedClassId,
                        selectedSubjectId = selectedSubjectId,
                        description = description,
                        assignedDate = assignedDate,
                        submissionDate = submissionDate,
                        selectedFileUri = selectedFileUri
                    )
                }
            )
        }
    ) { padding ->
        if (uiState.isLoading && !initialized) {
            // Shown only while loading before the first copy. A later load, such as fetchSubjects
            // after a class change, keeps the form on screen.
            Box(modifier = Modifier
                .fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            // The form scrolls so that every field stays reachable on small screens, with 16dp
            // between fields.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(16.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Class Selection
                var classExpanded by remember { mutableStateOf(false) }
                // A tap on the anchor flips the menu open or closed; ClassDropdownMenu closes it
                // through onExpandedChange after a pick or a dismiss.
                ExposedDropdownMenuBox(
                    expanded = classExpanded,
                    onExpandedChange = { classExpanded = !classExpanded },
                ) {
                    // Receives setters for the screen's own state, so a pick here changes
                    // selectedClassId and resets selectedSubjectId through onSubjectReset.
                    ClassDropdownMenu(
                        expanded = classExpanded,
                        uiState = uiState,
                        selectedClassId = selectedClassId,
                        onClassSelected = { selectedClassId = it },
                        viewModel = viewModel,
                        onSubjectReset = { selectedSubjectId = it },
                        onExpandedChange = { classExpanded = it }
                    )
                }

                // Subject Selection
                var subjectExpanded by remember { mutableStateOf(false) }
                ExposedDropdownMenuBox(
                    expanded = subjectExpanded,
                    onExpandedChange = { subjectExpanded = !subjectExpanded },
                ) {
                    // Lists whatever uiState.subjects holds at the time, which depends on the last
                    // fetchSubjects call.
                    SubjectDropdownMenu(
                        expanded = subjectExpanded,
                        uiState = uiState,
                        selectedSubjectId = selectedSubjectId,
                        onSubjectSelected = { selectedSubjectId = it },
                        onExpandedChange = { subjectExpanded = it }
                    )
                }

                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    label = { DescriptionLabel() },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 3,
                )

                // Dates stay as the strings DatePickerField gives, and Save passes them on
                // unchecked.
                DatePickerField(
                    label = "Assigned Date",
                    value = assignedDate,
                    onValueChange = { assignedDate = it },
                    modifier = Modifier.fillMaxWidth()
                )

                DatePickerField(
                    label = "Submission Date",
                    value = submissionDate,
                    onValueChange = { submissionDate = it },
                    modifier = Modifier.fillMaxWidth()
                )

                OutlinedButton(
                    onClick = { filePickerLauncher.launch("*/*") },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    SelectFileButtonContent(selectedFileUri)
                }

                // Shows the view model's current error below the form.
                if (uiState.error != null) {
                    Text(
                        text = uiState.error!!,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
    }
}

@Composable
private fun EditHomeworkTitle() {
    Text("Edit Homework")
}

/**
 * Leaves through onNavigateBack without saving any edits.
 */
@Composable
private fun EditHomeworkNavigationIcon(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
    }
}

// Saves what the form holds; class, subject and description must be there.
@Composable
private fun EditHomeworkActions(
    viewModel: HomeworkViewModel,
    context: Context,
    homeworkId: Int,
    selectedClassId: Int,
    selectedSubjectId: Int,
    description: String,
    assignedDate: String,
    submissionDate: String,
    selectedFileUri: Uri?
) {
    // Enabled only when both ids are non-zero and the description has a non-space character. For
    // example, class 3, subject 7 and the description "   " keep it disabled. The dates and the
    // file are not checked.
    TextButton(
        onClick = {
            viewModel.updateHomework(
                context, homeworkId, selectedClassId, selectedSubjectId,
                description, assignedDate, submissionDate, selectedFileUri
            )
        },
        enabled = selectedClassId != 0 && selectedSubjectId != 0 && description.isNotBlank()
    ) {
        Text("Save")
    }
}

// Picking another class clears the subject and loads that class's subjects.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.ClassDropdownMenu(
    expanded: Boolean,
    uiState: HomeworkUiState,
    selectedClassId: Int,
    onClassSelected: (Int) -> Unit,
    viewModel: HomeworkViewModel,
    onSubjectReset: (Int) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // Shows the standardSection whose id matches. It shows "Select Class" when the id is 0 or not
    // in the list, such as before standards have loaded.
    OutlinedTextField(
        value = uiState.standards.find { it.id == selectedClassId }?.standardSection ?: "Select Class",
        onValueChange = {},
        readOnly = true,
        label = { Text("Class") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        modifier = Modifier.menuAnchor().fillMaxWidth()
    )
    // Tapping outside closes the menu without changing the selection.
    ExposedDropdownMenu(expanded = expanded, onDismissRequest = { onExpandedChange(false) }) {
        uiState.standards.forEach { standard ->
            DropdownMenuItem(
                text = { Text(standard.standardSection) },
                onClick = {
                    if (standard.id != selectedClassId) {
                        // Runs only for a class different from the current one, so picking the
                        // same class again keeps the chosen subject.
                        onClassSelected(standard.id)
                        // The old subject id may not exist in the new class, so it is reset to 0,
                        // which also disables Save until a subject is chosen.
                        onSubjectReset(0)
                        // Its result replaces uiState.subjects, which the subject dropdown then
                        // shows.
                        viewModel.fetchSubjects(standard.id)
                    }
                    onExpandedChange(false)
                }
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.SubjectDropdownMenu(
    expanded: Boolean,
    uiState: HomeworkUiState,
    selectedSubjectId: Int,
    onSubjectSelected: (Int) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // The name appears only once uiState.subjects contains the chosen id. Until fetchSubjects
    // returns, the field shows "Select Subject" even with a subject id already set.
    OutlinedTextField(
        value = uiState.subjects.find { it.id == selectedSubjectId }?.name ?: "Select Subject",
        onValueChange = {},
        readOnly = true,
        label = { Text("Subject") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        modifier = Modifier.menuAnchor().fillMaxWidth()
    )
    ExposedDropdownMenu(expanded = expanded, onDismissRequest = { onExpandedChange(false) }) {
        // Any listed subject can be picked, including the current one, and the menu always closes
        // afterwards.
        uiState.subjects.forEach { subject ->
            DropdownMenuItem(
                text = { Text(subject.name) },
                onClick = {
                    onSubjectSelected(subject.id)
                    onExpandedChange(false)
                }
            )
        }
    }
}

@Composable
private fun DescriptionLabel() {
    Text("Description")
}

@Composable
private fun RowScope.SelectFileButtonContent(selectedFileUri: Uri?) {
    // The remembered state is rebuilt each time selectedFileUri changes. AttachmentButtonContent
    // returns a lambda, which is invoked with this RowScope so its content lays out inside the
    // button's row.
    AttachmentButtonContent(remember(selectedFileUri) { mutableStateOf(selectedFileUri) }).invoke(this)
}
