package com.dalmenix.modernteacher.ui.screens.students

import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// PLACEHOLDER: to be written.
@Composable
fun AddStudentScreen(
    classId: Int,
    onNavigateBack: () -> Unit
) {
    Text("AddStudentScreen")
}

/**
 * When this is called during composition, Compose tracks the read, so the caller recomposes
 * whenever a new StudentManagementUiState is published.
 */
private fun readUiState(
    uiState: State<StudentManagementUiState>
) = uiState.value

/**
 * Each call reads the current map, so in a non-empty map a key that is missing or mapped to false
 * counts as optional. For example, with {"email" to true}, "email".reqLabel(...) gives " *" and
 * "notes".reqLabel(...) gives "". With an empty map, both give " *".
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
 * Assigning value notifies every composition that read this state. Passing null leaves no avatar
 * Uri stored.
 */
private fun writeAvatarUri(
    avatarUri: MutableState<Uri?>,
    value: Uri?
) {
    avatarUri.value = value
}

/**
 * Each read/write pair below wraps one form field's MutableState and behaves like the avatar pair.
 * Reads made during composition are tracked, and writes notify those readers. The values are
 * stored as entered, with no trimming or validation.
 */
private fun readFirstName(
    firstName: MutableState<String>
) = firstName.value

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

/**
 * The date is kept as a plain String, and nothing here parses it or checks its format.
 */
private fun readDateOfBirth(
    dateOfBirth: MutableState<String>
) = dateOfBirth.value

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
 * The two picker flags are independent booleans, and nothing here stops both from being true at
 * the same time.
 */
private fun readShowDobPicker(
    showDobPicker: MutableState<Boolean>
) = showDobPicker.value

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

internal fun isTransportExpanded(transportExpanded: MutableState<Boolean>) = transportExpanded.value

internal fun CloseTransportMenu(transportExpanded: MutableState<Boolean>) {
    transportExpanded.value = false
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TransportTrailingIcon(transportExpanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = transportExpanded.value)
}

@Composable
internal fun TransportOptionText(option: String) {
    Text(option.replaceFirstChar { it.uppercase() })
}

internal fun TransportOptionSelected(
    option: String,
    modeOfTransport: MutableState<String>,
    transportExpanded: MutableState<Boolean>
) {
    writeModeOfTransport(modeOfTransport, option)
    CloseTransportMenu(transportExpanded)
}
