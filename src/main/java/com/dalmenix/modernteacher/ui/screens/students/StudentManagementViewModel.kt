/*
 * Holds the state behind the student management screens and runs each request through the
 * repository. At start it loads the class list from the attendance data, selects the first class
 * and loads that class's students. It also loads the map of mandatory student fields. Each public
 * operation sets the shared uiState to Loading, runs one repository call, and then replaces the
 * state with a result or an Error. The selected class id is read by loadStudents to drop stale
 * replies, so it must be updated before a load is started.
 */
package com.dalmenix.modernteacher.ui.screens.students

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.model.AddStudentRequest
import com.dalmenix.modernteacher.data.model.StandardLink
import com.dalmenix.modernteacher.data.model.Student
import com.dalmenix.modernteacher.data.model.UpdateStudentRequest
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StudentManagementViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    /**
     * One state is shared by every operation, so the last call to finish decides what the screen
     * shows.
     */
    private val _uiState = MutableStateFlow<StudentManagementUiState>(StudentManagementUiState.Loading)
    val uiState: StateFlow<StudentManagementUiState> = _uiState.asStateFlow()

    /**
     * Maps a field name to whether it is required; it stays empty if the request fails, because
     * failures are not handled here.
     */
    private val _mandatoryFields = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val mandatoryFields: StateFlow<Map<String, Boolean>> = _mandatoryFields.asStateFlow()

    private val _students = MutableStateFlow<List<Student>>(emptyList())
    val students: StateFlow<List<Student>> = _students.asStateFlow()

    private val _availableClasses = MutableStateFlow<List<StandardLink>>(emptyList())
    val availableClasses: StateFlow<List<StandardLink>> = _availableClasses.asStateFlow()

    /**
     * Zero means no class is selected yet; loadStudents does nothing while it is zero.
     */
    private val _selectedClassId = MutableStateFlow(0)
    val selectedClassId: StateFlow<Int> = _selectedClassId.asStateFlow()

    private val _selectedStudent = MutableStateFlow<Student?>(null)
    val selectedStudent: StateFlow<Student?> = _selectedStudent.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Both loads are launched as separate coroutines, so neither waits for the other and they may
     * finish in either order.
     */
    init {
        loadInitialData()
        loadMandatoryFields()
    }

    private fun loadMandatoryFields() {
        viewModelScope.launch {
            repository.getStudentMandatoryFields().onSuccess { fields ->
                _mandatoryFields.value = fields
            }
        }
    }

    /**
     * A null standardlist is treated as empty, which yields Success with no students and leaves
     * the students flow unchanged.
     */
    private fun loadInitialData() {
        viewModelScope.launch {
            _uiState.value = StudentManagementUiState.Loading

            // Classes come from the attendance list; the first one is selected by default
            repository.getAttendanceList()
                .onSuccess { attendance ->
                    val classes = attendance.standardlist ?: emptyList()
                    _availableClasses.value = classes
                    if (classes.isNotEmpty()) {
                        val firstClassId = classes.first().id
                        // Set before loadStudents runs, so the stale-reply check inside it matches
                        // this class and the reply is kept.
                        _selectedClassId.value = firstClassId
                        loadStudents(firstClassId)
                    } else {
                        _uiState.value = StudentManagementUiState.Success(emptyList())
                    }
                }
                .onFailure { error ->
                    _uiState.value = StudentManagementUiState.Error(
                        error.message ?: "Failed to load classes"
                    )
                }
        }
    }

    /**
     * A null argument falls back to the selected class. For example, after selectClass(5), a call
     * to loadStudents() loads class 5, and a deleteStudent refresh does the same.
     */
    fun loadStudents(standardLinkId: Int? = null) {
        val classId = standardLinkId ?: _selectedClassId.value
        if (classId == 0) return

        // If the reply is dropped, takeIf yields null and neither handler runs, so uiState stays
        // Loading until another call replaces it. Example: selecting class 3 and then class 7
        // before class 3 replies means the class 3 result is ignored.
        viewModelScope.launch {
            _uiState.value = StudentManagementUiState.Loading

            // A reply for a class no longer selected is dropped, so when two loads overlap an
            // earlier class's students can't replace the current class's.
            repository.getStudents(classId)
                .takeIf { classId == _selectedClassId.value }
                ?.onSuccess { studentList ->
                    _students.value = studentList
                    _uiState.value = StudentManagementUiState.Success(studentList)
                }
                ?.onFailure { error ->
                    _uiState.value = StudentManagementUiState.Error(
                        error.message ?: "Failed to load students"
                    )
                }
        }
    }

    /**
     * The id is stored first so the load it starts, and any load already running for another
     * class, are checked against the new selection.
     */
    fun selectClass(classId: Int) {
        _selectedClassId.value = classId
        loadStudents(classId)
    }

    /**
     * On failure the previously selected student is kept, and only uiState reports the error.
     */
    fun loadStudentById(studentId: Int) {
        viewModelScope.launch {
            _uiState.value = StudentManagementUiState.Loading

            repository.getStudentById(studentId)
                .onSuccess { student ->
                    _selectedStudent.value = student
                    _uiState.value = StudentManagementUiState.StudentDetail(student)
                }
                .onFailure { error ->
                    _uiState.value = StudentManagementUiState.Error(
                        error.message ?: "Failed to load student details"
                    )
                }
        }
    }

    /**
     * Only stores the query; nothing in this class filters the student list by it.
     */
    fun searchStudents(query: String) {
        _searchQuery.value = query
    }

    /**
     * The returned student is not used, and neither the students flow nor the list is refreshed
     * here.
     */
    fun addStudent(context: Context, studentRequest: AddStudentRequest, avatarUri: Uri? = null) {
        viewModelScope.launch {
            _uiState.value = StudentManagementUiState.Loading

            repository.addStudent(context, studentRequest, avatarUri)
                .onSuccess { student ->
                    // StudentAdded stays until the form has seen it; the list reloads when shown again.
                    _uiState.value = StudentManagementUiState.StudentAdded("Student added successfully")
                }
                .onFailure { error ->
                    _uiState.value = StudentManagementUiState.Error(
                        error.message ?: "Failed to add student"
                    )
                }
        }
    }

    /**
     * Forwards the request and optional avatar unchanged; the repository receives the context
     * together with the image Uri.
     */
    fun updateStudent(context: Context, studentId: Int, studentRequest: UpdateStudentRequest, avatarUri: Uri? = null) {
        viewModelScope.launch {
            _uiState.value = StudentManagementUiState.Loading

            repository.updateStudent(context, studentId, studentRequest, avatarUri)
                .onSuccess { student ->
                    // Kept, as after an add, for the edit screen to see.
                    _uiState.value = StudentManagementUiState.StudentUpdated("Student updated successfully")
                }
                .onFailure { error ->
                    _uiState.value = StudentManagementUiState.Error(
                        error.message ?: "Failed to update student"
                    )
                }
        }
    }

    /**
     * The edit form's Student, sent as an update; the first word of the name is the first name.
     */
    fun updateStudent(student: Student, imageUri: Uri?, context: Context) {
        // Splits the name at the first space: "Asha Rani Devi" gives first name "Asha" and last
        // name "Rani Devi", while "Asha" alone gives an empty last name, which is sent as null.
        // Null text fields that the request needs as strings are sent as empty strings. Fields
        // that Student does not carry are sent as null, and a missing class falls back to the
        // selected class id. The roll number fills both userName and rollNumber.
        updateStudent(
            context,
            student.studentId,
            UpdateStudentRequest(
                firstName = student.studentName.substringBefore(' '),
                lastName = student.studentName.substringAfter(' ', "").ifEmpty { null },
                userName = student.rollNumber.orEmpty(),
                email = null,
                mobileNo = student.mobileNo,
                gender = student.gender.orEmpty(),
                dateOfBirth = student.dateOfBirth.orEmpty(),
                bloodGroup = student.bloodGroup,
                aadharNumber = student.aadharNumber.orEmpty(),
                address = student.address,
                cityId = null,
                stateId = null,
                countryId = null,
                pincode = student.pincode,
                birthPlace = null,
                nativePlace = null,
                motherTongue = null,
                caste = null,
                registrationNumber = student.admissionNumber,
                standardLinkId = student.standardLinkId ?: _selectedClassId.value,
                rollNumber = student.rollNumber.orEmpty(),
                idCardNumber = null,
                modeOfTransport = student.modeOfTransport,
                fatherName = student.fatherName,
                fatherMobile = student.fatherMobile,
                motherName = student.motherName,
                motherMobile = null,
                guardianName = student.guardianName,
                guardianMobile = null,
                notes = student.notes
            ),
            imageUri
        )
    }

    /**
     * On success the state is StudentDeleted, and then loadStudents launches another coroutine
     * that sets Loading and then the refreshed list, so StudentDeleted is soon replaced. It stays
     * only when no class is selected, because in that case loadStudents returns at once.
     */
    fun deleteStudent(studentId: Int) {
        viewModelScope.launch {
            _uiState.value = StudentManagementUiState.Loading

            repository.deleteStudent(studentId)
                .onSuccess {
                    _uiState.value = StudentManagementUiState.StudentDeleted("Student deleted successfully")
                    loadStudents() // Refresh student list
                }
                .onFailure { error ->
                    _uiState.value = StudentManagementUiState.Error(
                        error.message ?: "Failed to delete student"
                    )
                }
        }
    }
}
