/*
 * Builds the add-student form for one class in Jetpack Compose and sends the filled form to
 * StudentManagementViewModel. Each field lives in its own remembered MutableState, and small read,
 * write and set helpers further down read and write it. FormField bundles a field's label, config
 * key, current value and change handler, so the same lists drive both rendering and validation.
 * Saving checks every field against the view model's mandatory-fields map, builds an
 * AddStudentRequest with optional blanks turned into nulls, and passes it with the chosen photo
 * URI to addStudent. A LaunchedEffect watching the view model's UI state leaves the screen once it
 * reports StudentAdded.
 */
package com.dalmenix.modernteacher.ui.screens.students

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.data.model.AddStudentRequest
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** One field of the form: its label, its key in the mandatory-fields config, value and writer. */
private class FormField(val label: String, val key: String, val value: String, val onChange: (String) -> Unit = {})

/**
 * These lowercase values are what get stored in modeOfTransport and sent to the server.
 * TransportOptionText capitalizes them only for display, so "bus" shows as "Bus".
 */
private val transportOptions = listOf("walk", "bus", "auto", "rickshaw", "taxi")

/**
 * The new-student form for class classId; fields the school marks mandatory carry " *" and must
 * be filled before the student is sent. Goes back once the server has added the student.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddStudentScreen(
    classId: Int,
    onNavigateBack: () -> Unit,
    viewModel: StudentManagementViewModel = hiltViewModel()
) {
    // Both flows are read as Compose State, so a change in the view model recomposes the screen.
    // mandatoryFields maps config keys such as "firstname" to whether the school requires that
    // field.
    val uiState = viewModel.uiState.collectAsState()
    val mandatoryFields = viewModel.mandatoryFields.collectAsState()
    val context = LocalContext.current
    // Every form value starts empty and survives recomposition through remember. The same state
    // objects are read when building the FormFields and again inside save().
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    val rollNumber = remember { mutableStateOf("") }
    val registrationNumber = remember { mutableStateOf("") }
    val emisNumber = remember { mutableStateOf("") }
    val boardRegNumber = remember { mutableStateOf("") }
    val dateOfBirth = remember { mutableStateOf("") }
    val joiningDate = remember { mutableStateOf("") }
    val gender = remember { mutableStateOf("") }
    val motherTongue = remember { mutableStateOf("") }
    val caste = remember { mutableStateOf("") }
    val bloodGroup = remember { mutableStateOf("") }
    val aadharNumber = remember { mutableStateOf("") }
    val mobileNo = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val pincode = remember { mutableStateOf("") }
    val fatherName = remember { mutableStateOf("") }
    val motherName = remember { mutableStateOf("") }
    val guardianName = remember { mutableStateOf("") }
    val modeOfTransport = remember { mutableStateOf("") }
    val siblings = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    // Stays null until a photo is picked. It is passed as-is to addStudent, so a student can be
    // saved with no photo.
    val avatarUri = remember { mutableStateOf<Uri?>(null) }
    // These flags control dialog visibility: the calendar buttons set them to true, and the
    // dialogs below are composed only while they are true.
    val showDobPicker = remember { mutableStateOf(false) }
    val showJoiningDatePicker = remember { mutableStateOf(false) }
    // Holds the open state of the transport dropdown; the menu box toggles it, and selecting an
    // option clears it.
    val transportExpanded = remember { mutableStateOf(false) }
    // Holds the "Please fill in: ..." message from the last save attempt, or null when nothing was
    // missing.
    val missing = remember { mutableStateOf<String?>(null) }
    // This picker has no initial selection, so pressing OK before tapping a day leaves the date of
    // birth unchanged.
    val dobPickerState = rememberDatePickerState()
    // Opens on today, the usual joining date.
    val joiningPickerState = rememberDatePickerState(initialSelectedDateMillis = System.currentTimeMillis())
    // The pickers give UTC midnight; the server takes yyyy-MM-dd.
    val dateSdf = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") } }
    // GetContent is launched with an image MIME filter. The resulting Uri is stored in avatarUri;
    // it is null when the picker closes without a choice.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { writeAvatarUri(avatarUri, it) }

    // Keyed on the current UI state, so the effect restarts on each state change. Only the
    // StudentAdded state triggers navigation, which is why the state is read again inside the
    // effect.
    LaunchedEffect(readUiState(uiState)) {
        if (readUiState(uiState) is StudentManagementUiState.StudentAdded) onNavigateBack()
    }

    // Each FormField is rebuilt on every recomposition with that pass's value, so the text fields
    // and save() see current input. The key must match the mandatory-map key exactly, including
    // case, as in "EMIS_number".
    val topFields = listOf(
        FormField("First Name", "firstname", readFirstName(firstName), UpdateFirstName(firstName)),
        FormField("Last Name", "lastname", readLastName(lastName), UpdateLastName(lastName)),
        FormField("Roll Number", "roll_number", readRollNumber(rollNumber), UpdateRollNumber(rollNumber)),
        FormField("Registration Number", "registration_number", readRegistrationNumber(registrationNumber), UpdateRegistrationNumber(registrationNumber)),
        FormField("EMIS Number", "EMIS_number", readEmisNumber(emisNumber)) { writeEmisNumber(emisNumber, it) },
        FormField("Board Registration Number", "board_registration_number", readBoardRegNumber(boardRegNumber)) { writeBoardRegNumber(boardRegNumber, it) },
    )
    // The date fields are kept out of topFields because they are rendered with a calendar button.
    // Picking a date stores yyyy-MM-dd text, but typing into the field also writes to it directly.
    val dob = FormField("Date of Birth", "date_of_birth", readDateOfBirth(dateOfBirth), UpdateDateOfBirth(dateOfBirth))
    val joining = FormField("Joining Date", "joining_date", readJoiningDate(joiningDate)) { writeJoiningDate(joiningDate, it) }
    val otherFields = listOf(
        FormField("Aadhar Number", "aadhar_number", readAadharNumber(aadharNumber), UpdateAadharNumber(aadharNumber)),
        FormField("Mobile No", "mobile_no", readMobileNo(mobileNo), UpdateMobileNo(mobileNo)),
        FormField("Email", "email", readEmail(email)) { writeEmail(email, it) },
        FormField("Blood Group", "blood_group", readBloodGroup(bloodGroup)) { writeBloodGroup(bloodGroup, it) },
        FormField("Mother Tongue", "mother_tongue", readMotherTongue(motherTongue)) { writeMotherTongue(motherTongue, it) },
        FormField("Caste", "caste", readCaste(caste)) { writeCaste(caste, it) },
        FormField("Address", "address", readAddress(address)) { writeAddress(address, it) },
        FormField("Pincode", "pincode", readPincode(pincode)) { writePincode(pincode, it) },
        FormField("Father's Name", "father_name", readFatherName(fatherName), UpdateFatherName(fatherName)),
        FormField("Mother's Name", "mother_name", readMotherName(motherName)) { writeMotherName(motherName, it) },
        FormField("Guardian's Name", "guardian_name", readGuardianName(guardianName)) { writeGuardianName(guardianName, it) },
        FormField("Siblings", "siblings", readSiblings(siblings)) { writeSiblings(siblings, it) },
        FormField("Notes", "notes", readNotes(notes), UpdateNotes(notes)),
    )
    // Gender and Mode of Transport get FormFields with the default no-op onChange, because the
    // radio row and the dropdown edit them; they appear here only so save() can check them. This
    // list order sets the order of labels in the missing-fields message.
    val allFields = topFields + dob + joining + otherFields +
        FormField("Gender", "gender", readGender(gender)) +
        FormField("Mode of Transport", "mode_of_transport", getModeOfTransport(modeOfTransport))

    // Validates the form, then submits it. When a required field is blank, it only sets the
    // message and returns. It reads the field values and the mandatory map that were current when
    // this composition built it.
    fun save() {
        val unfilled = allFields.filter { isMandatory(mandatoryFields, it.key) && it.value.isBlank() }
        // Example: with an empty mandatory map and only First Name filled, every other label is
        // listed, starting "Please fill in: Last Name, Roll Number, ...". When nothing is missing,
        // the message is reset to null so an old warning disappears.
        missing.value = unfilled.takeIf { it.isNotEmpty() }?.joinToString(prefix = "Please fill in: ") { it.label }
        if (unfilled.isNotEmpty()) return
        // Trims input and maps blank input to null, so " abc " becomes "abc" and "   " becomes
        // null in the optional request fields.
        fun opt(v: String) = v.trim().ifEmpty { null }
        // Fields not wrapped in opt are sent as trimmed strings even when empty: first name, roll
        // number, date of birth, Aadhar number and joining date. Gender is sent untrimmed and is
        // empty when no radio button is chosen. The roll number doubles as userName, siblings
        // falls back to "no" when blank, and fields this form has no input for are sent as null.
        viewModel.addStudent(
            context,
            AddStudentRequest(
                firstName = readFirstName(firstName).trim(), lastName = opt(readLastName(lastName)),
                userName = readRollNumber(rollNumber).trim(), email = opt(readEmail(email)),
                mobileNo = opt(readMobileNo(mobileNo)), gender = readGender(gender),
                dateOfBirth = readDateOfBirth(dateOfBirth).trim(), bloodGroup = opt(readBloodGroup(bloodGroup)),
                aadharNumber = readAadharNumber(aadharNumber).trim(), address = opt(readAddress(address)),
                cityId = null, stateId = null, countryId = null, pincode = opt(readPincode(pincode)),
                birthPlace = null, nativePlace = null, motherTongue = opt(readMotherTongue(motherTongue)),
                caste = opt(readCaste(caste)), registrationNumber = opt(readRegistrationNumber(registrationNumber)),
                emisNumber = opt(readEmisNumber(emisNumber)), joiningDate = readJoiningDate(joiningDate).trim(),
                standardLinkId = classId, rollNumber = readRollNumber(rollNumber).trim(), idCardNumber = null,
                boardRegistrationNumber = opt(readBoardRegNumber(boardRegNumber)),
                modeOfTransport = opt(getModeOfTransport(modeOfTransport)), fatherName = opt(readFatherName(fatherName)),
                fatherMobile = null, motherName = opt(readMotherName(motherName)), motherMobile = null,
                guardianName = opt(readGuardianName(guardianName)), guardianMobile = null, admissionDate = null,
                siblings = opt(readSiblings(siblings)) ?: "no", notes = opt(readNotes(notes))
            ),
            readAvatarUri(avatarUri)
        )
    }

    // Save sits in the top bar actions, so it stays reachable while the form scrolls.
    FeatureScaffold("Add Student", onNavigateBack, actions = {
        TextButton(onClick = { save() }) { Text("Save", fontWeight = FontWeight.Bold) }
    }) {
        // The screen order differs from allFields: the gender row sits between the date fields and
        // otherFields.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            topFields.forEach { FormTextField(it, mandatoryFields) }
            // These onPick lambdas only raise the dialog flags; each dialog's OK handler writes
            // the chosen date.
            FormTextField(dob, mandatoryFields) { writeShowDobPicker(showDobPicker, true) }
            FormTextField(joining, mandatoryFields) { writeShowJoiningDatePicker(showJoiningDatePicker, true) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // reqLabel adds " *" under the same rule that isMandatory applies in save(), so
                // the marks on screen and the validation agree.
                Text("Gender" + "gender".reqLabel(mandatoryFields))
                // Each pair holds the stored value and the handler used as the row's onClick.
                // Stored values are lowercase, and the label is capitalized only for display.
                listOf("male" to SelectMaleGender(gender), "female" to SelectFemaleGender(gender)).forEach { (value, select) ->
                    Row(
                        Modifier.selectable(readGender(gender) == value, onClick = select, role = Role.RadioButton),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null, so the whole selectable row is the single touch target
                        // and the radio button only reflects readGender.
                        RadioButton(selected = readGender(gender) == value, onClick = null)
                        Text(value.replaceFirstChar { it.uppercase() }, Modifier.padding(end = 8.dp))
                    }
                }
            }
            otherFields.forEach { FormTextField(it, mandatoryFields) }
            // The dropdown gets its mandatory mark from this separate label, which uses the same
            // key as its FormField.
            Text("Mode of Transport" + "mode_of_transport".reqLabel(mandatoryFields))
            // The box reports open and close requests through onExpandedChange, which writes
            // transportExpanded directly; selectTransportOption closes the menu after a choice.
            ExposedDropdownMenuBox(
                expanded = isTransportExpanded(transportExpanded),
                onExpandedChange = { transportExpanded.value = it }
            ) {
                // Content() runs with a TransportDropdownBox as receiver, built from the expanded
                // flag, the stored mode and the option list.
                with(TransportDropdownBox(transportExpanded, modeOfTransport, transportOptions)) { Content() }
            }
            OutlinedButton(onClick = { photoPicker.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
                // Once a photo is chosen, the button shows the URI's last path segment instead of
                // the prompt.
                Text(readAvatarUri(avatarUri)?.let { "Photo: ${it.lastPathSegment}" } ?: "Choose Photo")
            }
            // Shows the validation message first, then any message from the view model's Error
            // state, both in the theme's error color.
            missing.value?.let { Text(it, color = error) }
            (readUiState(uiState) as? StudentManagementUiState.Error)?.let { Text(it.message, color = error) }
        }
    }

    // The dialogs are composed after the scaffold, outside its layout, and exist only while their
    // flag is true.
    if (readShowDobPicker(showDobPicker)) {
        // OK first hides the dialog, then formats the picked UTC-midnight millis if a day was
        // chosen; for example, 1276560000000 formats as "2010-06-15". Cancel and tapping outside
        // only hide the dialog.
        DatePickerDialog(
            onDismissRequest = DobPickerDismiss(showDobPicker),
            confirmButton = {
                TextButton(onClick = {
                    writeShowDobPicker(showDobPicker, false)
                    dobPickerState.selectedDateMillis?.let { setDateOfBirth(dateOfBirth, dateSdf.format(Date(it))) }
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = DobPickerDismiss(showDobPicker)) { Text("Cancel") } }
        ) { DatePicker(state = dobPickerState) }
    }
    // Same shape as the date-of-birth dialog, with its handlers built from JoiningDateDismiss and
    // JoiningDateConfirm and a picker that starts on today's date.
    if (readShowJoiningDatePicker(showJoiningDatePicker)) {
        DatePickerDialog(
            onDismissRequest = JoiningDateDismiss(showJoiningDatePicker),
            confirmButton = {
                TextButton(onClick = JoiningDateConfirm(joiningPickerState, showJoiningDatePicker, dateSdf, joiningDate)) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = JoiningDateDismiss(showJoiningDatePicker)) { Text("Cancel") } }
        ) { DatePicker(state = joiningPickerState) }
    }
}

/** A plain text field labelled with its mandatory mark; onPick adds a calendar button. */
@Composable
private fun FormTextField(field: FormField, mandatoryFields: State<Map<String, Boolean>>, onPick: (() -> Unit)? = null) {
    // The label carries the mandatory mark. The calendar icon appears only when onPick is given,
    // and the field stays typeable either way.
    OutlinedTextField(
        value = field.value,
        onValueChange = field.onChange,
        label = { Text(field.label + field.key.reqLabel(mandatoryFields)) },
        trailingIcon = onPick?.let { { IconButton(onClick = it) { Icon(Icons.Default.CalendarToday, "Pick ${field.label}") } } },
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Reading through State here lets the calling composition or effect observe later changes.
 */
private fun readUiState(
    uiState: State<StudentManagementUiState>
) = uiState.value

/**
 * A key missing from a non-empty map counts as optional, because only an explicit true marks a
 * field as required.
 */
private fun readMandatoryFields(
    mandatoryFields: State<Map<String, Boolean>>
) = mandatoryFields.value

// An empty map means every field is treated as mandatory.
private fun String.reqLabel(mandatoryFields: State<Map<String, Boolean>>) =
    if (readMandatoryFields(mandatoryFields).isEmpty() || readMandatoryFields(mandatoryFields)[this] == true) " *" else ""

private fun readAvatarUri(
    avatarUri: MutableState<Uri?>
) = avatarUri.value

/**
 * Stores the picker result as-is, including null.
 */
private fun writeAvatarUri(
    avatarUri: MutableState<Uri?>,
    value: Uri?
) {
    avatarUri.value = value
}

/**
 * The read helpers return the current value; calling them during composition subscribes that
 * composition to the state.
 */
private fun readFirstName(
    firstName: MutableState<String>
) = firstName.value

/**
 * The internal set* helpers write the same way as the private write* ones but are visible across
 * the module.
 */
internal fun setFirstName(
    firstName: MutableState<String>,
    value: String
) {
    firstName.value = value
}

private fun readLastName(
    lastName: MutableState<String>
) = lastName.value

internal fun setLastName(
    lastName: MutableState<String>,
    value: String
) {
    lastName.value = value
}

private fun readRollNumber(
    rollNumber: MutableState<String>
) = rollNumber.value

internal fun setRollNumber(
    rollNumber: MutableState<String>,
    value: String
) {
    rollNumber.value = value
}

private fun readRegistrationNumber(
    registrationNumber: MutableState<String>
) = registrationNumber.value

internal fun setRegistrationNumber(
    registrationNumber: MutableState<String>,
    value: String
) {
    registrationNumber.value = value
}

private fun readEmisNumber(
    emisNumber: MutableState<String>
) = emisNumber.value

private fun writeEmisNumber(
    emisNumber: MutableState<String>,
    value: String
) {
    emisNumber.value = value
}

private fun readBoardRegNumber(
    boardRegNumber: MutableState<String>
) = boardRegNumber.value

private fun writeBoardRegNumber(
    boardRegNumber: MutableState<String>,
    value: String
) {
    boardRegNumber.value = value
}

private fun readDateOfBirth(
    dateOfBirth: MutableState<String>
) = dateOfBirth.value

/**
 * Receives the text that dateSdf formats in the date-of-birth dialog's OK handler.
 */
internal fun setDateOfBirth(
    dateOfBirth: MutableState<String>,
    value: String
) {
    dateOfBirth.value = value
}

private fun readJoiningDate(
    joiningDate: MutableState<String>
) = joiningDate.value

private fun writeJoiningDate(
    joiningDate: MutableState<String>,
    value: String
) {
    joiningDate.value = value
}

private fun readGender(
    gender: MutableState<String>
) = gender.value

/**
 * Holds "male" or "female" once chosen in the radio row, and is empty until then.
 */
internal fun setGender(
    gender: MutableState<String>,
    value: String
) {
    gender.value = value
}

private fun readMotherTongue(
    motherTongue: MutableState<String>
) = motherTongue.value

private fun writeMotherTongue(
    motherTongue: MutableState<String>,
    value: String
) {
    motherTongue.value = value
}

private fun readCaste(
    caste: MutableState<String>
) = caste.value

private fun writeCaste(
    caste: MutableState<String>,
    value: String
) {
    caste.value = value
}

private fun readBloodGroup(
    bloodGroup: MutableState<String>
) = bloodGroup.value

private fun writeBloodGroup(
    bloodGroup: MutableState<String>,
    value: String
) {
    bloodGroup.value = value
}

private fun readAadharNumber(
    aadharNumber: MutableState<String>
) = aadharNumber.value

internal fun setAadharNumber(
    aadharNumber: MutableState<String>,
    value: String
) {
    aadharNumber.value = value
}

private fun readMobileNo(
    mobileNo: MutableState<String>
) = mobileNo.value

internal fun setMobileNo(
    mobileNo: MutableState<String>,
    value: String
) {
    mobileNo.value = value
}

private fun readEmail(
    email: MutableState<String>
) = email.value

private fun writeEmail(
    email: MutableState<String>,
    value: String
) {
    email.value = value
}

private fun readAddress(
    address: MutableState<String>
) = address.value

private fun writeAddress(
    address: MutableState<String>,
    value: String
) {
    address.value = value
}

private fun readPincode(
    pincode: MutableState<String>
) = pincode.value

private fun writePincode(
    pincode: MutableState<String>,
    value: String
) {
    pincode.value = value
}

private fun readFatherName(
    fatherName: MutableState<String>
) = fatherName.value

internal fun setFatherName(
    fatherName: MutableState<String>,
    value: String
) {
    fatherName.value = value
}

private fun readMotherName(
    motherName: MutableState<String>
) = motherName.value

private fun writeMotherName(
    motherName: MutableState<String>,
    value: String
) {
    motherName.value = value
}

private fun readGuardianName(
    guardianName: MutableState<String>
) = guardianName.value

private fun writeGuardianName(
    guardianName: MutableState<String>,
    value: String
) {
    guardianName.value = value
}

/**
 * Returns the stored option, which is empty until one is chosen; save() turns empty into null
 * through opt.
 */
internal fun getModeOfTransport(
    modeOfTransport: MutableState<String>
) = modeOfTransport.value

private fun writeModeOfTransport(
    modeOfTransport: MutableState<String>,
    value: String
) {
    modeOfTransport.value = value
}

private fun readSiblings(
    siblings: MutableState<String>
) = siblings.value

private fun writeSiblings(
    siblings: MutableState<String>,
    value: String
) {
    siblings.value = value
}

private fun readNotes(
    notes: MutableState<String>
) = notes.value

internal fun setNotes(
    notes: MutableState<String>,
    value: String
) {
    notes.value = value
}

/**
 * Gates composition of the date-of-birth dialog.
 */
private fun readShowDobPicker(
    showDobPicker: MutableState<Boolean>
) = showDobPicker.value

/**
 * Set to true by the calendar button and to false by OK, Cancel or dismissal.
 */
private fun writeShowDobPicker(
    showDobPicker: MutableState<Boolean>,
    value: Boolean
) {
    showDobPicker.value = value
}

private fun readShowJoiningDatePicker(
    showJoiningDatePicker: MutableState<Boolean>
) = showJoiningDatePicker.value

private fun writeShowJoiningDatePicker(
    showJoiningDatePicker: MutableState<Boolean>,
    value: Boolean
) {
    showJoiningDatePicker.value = value
}

// An empty map means every field is treated as mandatory.
private fun isMandatory(mandatoryFields: State<Map<String, Boolean>>, key: String) =
    readMandatoryFields(mandatoryFields).isEmpty() || readMandatoryFields(mandatoryFields)[key] == true

// Parts of the mode-of-transport dropdown (TransportDropdownBox).
internal val TransportFieldIgnoreChange: (String) -> Unit = {}

/**
 * Feeds the box's expanded parameter. It is read during composition, so a write recomposes the
 * box.
 */
internal fun isTransportExpanded(transportExpanded: MutableState<Boolean>) = transportExpanded.value

/**
 * Closing the menu alone leaves the stored mode unchanged.
 */
internal fun closeTransportMenu(transportExpanded: MutableState<Boolean>) {
    transportExpanded.value = false
}

/**
 * Shows the dropdown arrow, which follows the expanded flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TransportTrailingIcon(transportExpanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = transportExpanded.value)
}

@Composable
internal fun TransportOptionText(option: String) {
    Text(option.replaceFirstChar { it.uppercase() })
}

/**
 * Writes the chosen lowercase option into modeOfTransport, then closes the menu. Picking the
 * current option again rewrites the same value.
 */
internal fun selectTransportOption(
    option: String,
    modeOfTransport: MutableState<String>,
    transportExpanded: MutableState<Boolean>
) {
    writeModeOfTransport(modeOfTransport, option)
    closeTransportMenu(transportExpanded)
}
