/*
 * Shows a form for editing one student, fetches that student by id through the view model, and
 * saves the edited record back through the same view model. The screen reads the view model's
 * state flow. When it becomes StudentDetail, the student's fields are copied into local editable
 * state. When it becomes StudentUpdated, the screen navigates back. Pressing Update builds a new
 * Student from the local state and passes it to updateStudent, together with any picked image and
 * the context. While the state is Loading, a spinner replaces the whole form. While it is Error,
 * the message is shown below the form.
 */
package com.dalmenix.modernteacher.ui.screens.students

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.data.model.Student

/**
 * Edit Student Screen
 * Pre-filled with the loaded student's data
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditStudentScreen(
    studentId: Int,
    onNavigateBack: () -> Unit,
    viewModel: StudentManagementViewModel = hiltViewModel()
) {
    // Each new state value recomposes the screen and restarts the LaunchedEffect keyed on uiState
    // below, so the form reacts to every emission.
    val uiState by viewModel.uiState.collectAsState()
    // Taken here so the Update click can pass it to updateStudent along with the image uri.
    val context = LocalContext.current

    // Form fields
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    // There is no separate source for this value: loading fills it from rollNumber, and saving
    // uses it only when the roll number field is empty.
    var userName by remember { mutableStateOf("") }
    var rollNumber by remember { mutableStateOf("") }
    var registrationNumber by remember { mutableStateOf("") }
    var aadharNumber by remember { mutableStateOf("") }
    var dateOfBirth by remember { mutableStateOf("") }
    // Matches the lowercase keys compared by the radio buttons, so the form starts with Male
    // selected.
    var gender by remember { mutableStateOf("male") }
    var mobileNo by remember { mutableStateOf("") }
    var fatherName by remember { mutableStateOf("") }
    var motherName by remember { mutableStateOf("") }
    // Stored lowercase, like the entries in modeOfTransportList, so a loaded value of "walk"
    // matches a menu option.
    var modeOfTransport by remember { mutableStateOf("walk") }
    var notes by remember { mutableStateOf("") }
    // Zero means no standard link; it is loaded from a null standardLinkId and turned back into
    // null when saving.
    var standardLinkId by remember { mutableStateOf(0) }
    // Null means no image was picked. The picker sets it, and it is sent as imageUri on update.
    var avatarUri by remember { mutableStateOf<Uri?>(null) }

    // Image picker
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri: Uri? -> avatarUri = uri }
    )

    // Load student data on first composition
    LaunchedEffect(studentId) {
        // Keyed on studentId, so a different id reloads, while recomposing with the same id does
        // not.
        viewModel.loadStudentById(studentId)
    }

    // Update form when student data loads
    LaunchedEffect(uiState) {
        // This reruns on every new state value, so a later StudentDetail emission overwrites
        // anything the user has typed with the loaded values.
        when (val state = uiState) {
            is StudentManagementUiState.StudentDetail -> {
                val student = state.student
                // The name is split on single spaces: "Asha Rani Devi" gives first "Asha" and last
                // "Rani Devi", and a blank name gives one empty part, so both fields end up empty.
                val nameParts = student.studentName.split(" ")
                firstName = nameParts.firstOrNull() ?: ""
                lastName = nameParts.drop(1).joinToString(" ")
                // The user name field is filled from the same roll number as the roll number
                // field.
                userName = student.rollNumber ?: ""
                rollNumber = student.rollNumber ?: ""
                registrationNumber = student.admissionNumber ?: ""
                aadharNumber = student.aadharNumber ?: ""
                dateOfBirth = student.dateOfBirth ?: ""
                // Lowercasing lets a stored "Male" select the male radio. Any other value selects
                // neither radio but is still kept and saved unchanged.
                gender = student.gender?.lowercase() ?: "male"
                mobileNo = student.mobileNo ?: ""
                fatherName = student.fatherName ?: ""
                motherName = student.motherName ?: ""
                // A value outside the menu list is still shown, with its first letter capitalized,
                // and is saved unchanged.
                modeOfTransport = student.modeOfTransport ?: "walk"
                standardLinkId = student.standardLinkId ?: 0
                notes = student.notes ?: ""
            }
            is StudentManagementUiState.StudentUpdated -> {
                // A finished update closes the screen, so the user never sees the form in that
                // state.
                onNavigateBack()
            }
            else -> {}
        }
    }

    // The top bar holds Back and Update. The body switches between a spinner and the scrolling
    // form depending on the state.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, "Back")
                    }
                },
                actions = {
                    // Update button
                    TextButton(
                        onClick = {
                            val student = Student(
                                studentId = studentId,
                                studentName = "$firstName $lastName".trim(),
                                rollNumber = rollNumber.ifEmpty { userName },
                                admissionNumber = registrationNumber.ifEmpty { null },
                                aadharNumber = aadharNumber.ifEmpty { null },
                                dateOfBirth = dateOfBirth.ifEmpty { null },
                                gender = gender.ifEmpty { null },
                                mobileNo = mobileNo.ifEmpty { null },
                                fatherName = fatherName.ifEmpty { null },
                                motherName = motherName.ifEmpty { null },
                                modeOfTransport = modeOfTransport.ifEmpty { null },
                                notes = notes.ifEmpty { null },
                                standardLinkId = if (standardLinkId > 0) standardLinkId else null,
                            )

                            viewModel.updateStudent(
                                student = student,
                                imageUri = avatarUri,
                                context = context
                            )
                        },
                        enabled = firstName.isNotBlank()
                    ) {
                        // The button is enabled only when firstName is not blank. On click, the
                        // name is rebuilt as "$firstName $lastName".trim(), so "Asha" with an
                        // empty last name becomes "Asha". The roll number falls back to userName
                        // when empty, every other empty text becomes null, and a standardLinkId of
                        // 0 or less becomes null.
                        Text("Update", fontWeight = FontWeight.Bold)
                    }
                }
            )
        }
    ) { padding ->
        if (uiState is StudentManagementUiState.Loading) {
            // The form state is declared outside this branch, so values loaded or typed earlier
            // survive a Loading phase and reappear when the form returns.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            // Scrolling is needed because the fields together are taller than most screens. The
            // scaffold padding keeps the form clear of the top bar.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(16.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // User Name
                OutlinedTextField(
                    value = userName,
                    onValueChange = { userName = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth()
                )

                // First Name | Last Name
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Equal weights split the row width evenly between first and last name.
                    OutlinedTextField(
                        value = firstName,
                        onValueChange = { firstName = it },
                        label = { },
                        modifier = Modifier.weight(1f)
                    )
                    // Everything after the first space of the loaded name lands here. Saving joins
                    // the two halves again with one space.
                    OutlinedTextField(
                        value = lastName,
                        onValueChange = { lastName = it },
                        label = { },
                        modifier = Modifier.weight(1f)
                    )
                }

                // Roll Number
                OutlinedTextField(
                    value = rollNumber,
                    onValueChange = { rollNumber = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth()
                )

                // Registration Number
                OutlinedTextField(
                    value = registrationNumber,
                    onValueChange = { registrationNumber = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth()
                )

                // Aadhar Number
                OutlinedTextField(
                    value = aadharNumber,
                    onValueChange = { aadharNumber = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                        keyboardType = androidx.compose.ui.text.input.KeyboardType.Number
                    )
                )

                // Date of Birth
                OutlinedTextField(
                    value = dateOfBirth,
                    onValueChange = { dateOfBirth = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth()
                )

                // Gender
                Text("Gender")
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Selection is a plain string comparison against the lowercase gender value,
                    // and a click sets that same key.
                    RadioButton(selected = gender == "male", onClick = { gender = "male" })
                    Text("Male")
                    Spacer(modifier = Modifier.width(16.dp))
                    RadioButton(selected = gender == "female", onClick = { gender = "female" })
                    Text("Female")
                }

                // Mobile No
                OutlinedTextField(
                    value = mobileNo,
                    onValueChange = { mobileNo = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth()
                )

                // Father's Name
                OutlinedTextField(
                    value = fatherName,
                    onValueChange = { fatherName = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth()
                )

                // Mother's Name
                OutlinedTextField(
                    value = motherName,
                    onValueChange = { motherName = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth()
                )

                // Mode of Transport
                Text("Mode of Transport")
                // These lowercase strings are the values that get stored. The menu displays them
                // with the first letter capitalized.
                val modeOfTransportList = listOf("walk", "bus", "auto", "rickshaw", "taxi")
                // This open flag is remembered inside the form branch, so it resets to closed
                // whenever the form leaves composition, for example during Loading.
                var modeOfTransportExpanded by remember { mutableStateOf(false) }
                // Any tap on the box flips the open flag, so a second tap closes the menu.
                ExposedDropdownMenuBox(
                    expanded = modeOfTransportExpanded,
                    onExpandedChange = { modeOfTransportExpanded = !modeOfTransportExpanded }
                ) {
                    // The field is read-only and ignores edits, so the transport mode can change
                    // only through the menu. menuAnchor positions the menu relative to this field.
                    OutlinedTextField(
                        value = modeOfTransport.replaceFirstChar { it.uppercase() },
                        onValueChange = {},
                        readOnly = true,
                        trailingIcon = {
                            ExposedDropdownMenuDefaults.TrailingIcon(expanded = modeOfTransportExpanded)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .menuAnchor()
                    )
                    // Dismissing the menu, for example by tapping outside it, only closes it and
                    // leaves the current mode unchanged.
                    ExposedDropdownMenu(
                        expanded = modeOfTransportExpanded,
                        onDismissRequest = { modeOfTransportExpanded = false }
                    ) {
                        // Picking an item stores its lowercase key and closes the menu in the same
                        // click.
                        modeOfTransportList.forEach { mode ->
                            DropdownMenuItem(
                                text = { Text(mode.replaceFirstChar { it.uppercase() }) },
                                onClick = {
                                    modeOfTransport = mode
                                    modeOfTransportExpanded = false
                                }
                            )
                        }
                    }
                }

                // Notes
                OutlinedTextField(
                    value = notes,
                    onValueChange = { notes = it },
                    label = { },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 2
                )

                // Error message
                if (uiState is StudentManagementUiState.Error) {
                    // An explicit cast is needed because uiState is a delegated property, which
                    // Kotlin cannot smart-cast after the type check above.
                    Text(
                        text = (uiState as StudentManagementUiState.Error).message,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        }
    }
}
