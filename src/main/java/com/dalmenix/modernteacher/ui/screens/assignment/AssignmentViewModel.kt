/*
 * Loads, creates, edits and grades teacher assignments through TeacherRepository and publishes the
 * results as one AssignmentUiState. Each public operation first sets isLoading and clears error on
 * the caller's thread, then launches a coroutine in viewModelScope that awaits a Result and copies
 * the outcome into the state. Create and update turn form strings and an optional picked file into
 * multipart request parts. A successful write starts a fresh fetch to refresh its list. Error and
 * success messages stay in the state until clearMessages is called.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import com.dalmenix.modernteacher.utils.FileUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The repository is supplied by Hilt.
 */
@HiltViewModel
class AssignmentViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    /**
     * Every change replaces the whole state through copy, so fields that a call does not name keep
     * their previous values.
     */
    private val _uiState = MutableStateFlow(AssignmentUiState())
    val uiState: StateFlow<AssignmentUiState> = _uiState.asStateFlow()

    /**
     * Loading starts as soon as the ViewModel is built, so the first collector already sees
     * isLoading set.
     */
    init {
        fetchAssignments()
    }

    /**
     * Both requests run one after the other in a single coroutine; the second starts only after
     * the first returns.
     */
    fun fetchAssignments() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            val assignmentsResult = repository.getAssignments()
            val completedResult = repository.getCompletedAssignments()
            
            // Both lists are stored only when both calls succeed. If the assignments call fails,
            // its error is reported and the completed result is ignored. If only the completed
            // call fails, neither list changes. A failure whose message is null leaves error null
            // while isLoading becomes false.
            assignmentsResult.onSuccess { assignments ->
                completedResult.onSuccess { completed ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        assignments = assignments,
                        completedAssignments = completed
                    )
                }.onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = error.message
                    )
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }

    /**
     * Earlier standardAllotments are not cleared, so on failure the previous values stay in the
     * state.
     */
    fun fetchCreationData() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            val result = repository.getHomeworkCreationData()
            result.onSuccess { data ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    standardAllotments = data
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }

    fun fetchSubjects(standardLinkId: Int) {
        // Subjects are emptied at once so that subjects from a previously chosen standard are not
        // shown while loading or after a failure.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, subjects = emptyList())
        viewModelScope.launch {
            val result = repository.getAssignmentSubjects(standardLinkId)
            result.onSuccess { subjects ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    subjects = subjects
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }

    /**
     * Marks and dates are sent exactly as the strings are given; nothing here parses or checks
     * them.
     */
    fun createAssignment(
        context: Context,
        standardLinkId: Int,
        subjectId: Int,
        title: String,
        description: String,
        marks: String,
        assignedDate: String,
        submissionDate: String,
        fileUri: Uri?
    ) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // Each scalar field becomes its own text/plain part; numeric IDs are sent as their
            // decimal text, for example 12 becomes "12".
            val standardLinkIdBody = standardLinkId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val subjectIdBody = subjectId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val titleBody = title.toRequestBody("text/plain".toMediaTypeOrNull())
            val descBody = description.toRequestBody("text/plain".toMediaTypeOrNull())
            val marksBody = marks.toRequestBody("text/plain".toMediaTypeOrNull())
            val assignedDateBody = assignedDate.toRequestBody("text/plain".toMediaTypeOrNull())
            val submissionDateBody = submissionDate.toRequestBody("text/plain".toMediaTypeOrNull())

            // Stays null when no URI is given or when FileUtils cannot produce a file, and the
            // request is then sent with no attachment part.
            var attachmentPart: MultipartBody.Part? = null
            fileUri?.let { uri ->
                val file = FileUtils.uriToFile(context, uri)
                file?.let {
                    // The content resolver may not know the type; a null type gives a request body
                    // with no content type.
                    val mimeType = context.contentResolver.getType(uri)
                    val requestFile = it.asRequestBody(mimeType?.toMediaTypeOrNull())
                    // The part uses the form field name "attachment" and takes its filename from
                    // the file's own name.
                    attachmentPart = MultipartBody.Part.createFormData("attachment", it.name, requestFile)
                }
            }

            val result = repository.createAssignment(
                standardLinkId = standardLinkIdBody,
                subjectId = subjectIdBody,
                title = titleBody,
                description = descBody,
                marks = marksBody,
                assignedDate = assignedDateBody,
                submissionDate = submissionDateBody,
                attachment = attachmentPart
            )

            result.onSuccess {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    successMessage = "Assignment created successfully"
                )
                // This sets isLoading back to true right away, so the success message is shown
                // while the list reloads.
                fetchAssignments() // Refresh list
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }

    fun fetchSubmissions(assignmentId: Int) {
        // Old submissions are cleared so that another assignment's answers are not shown while
        // loading.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, submissions = emptyList())
        viewModelScope.launch {
            val result = repository.getSubmittedAssignments(assignmentId)
            result.onSuccess { submissions ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    submissions = submissions
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }

    /**
     * submissionId is what the repository grades, as answerAssignmentId; assignmentId is used only
     * to reload that assignment's submissions afterwards.
     */
    fun gradeSubmission(assignmentId: Int, submissionId: Int, marks: String, remarks: String) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            val result = repository.addAssignmentMarks(
                answerAssignmentId = submissionId,
                marks = marks,
                remarks = remarks
            )

            result.onSuccess {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    successMessage = "Graded successfully"
                )
                // Reloading replaces the submissions list, so the new marks come from the server
                // rather than being patched in locally.
                fetchSubmissions(assignmentId) // Refresh list
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }

    /**
     * Clears both messages at once; the UI would call this after showing either one, or the same
     * message would remain in the state.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }

    fun getAssignmentDetail(id: Int) {
        // Clearing selectedAssignment first keeps the detail screen from showing an earlier
        // assignment while this one loads or after a failure.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, selectedAssignment = null)
        viewModelScope.launch {
            val result = repository.getAssignmentDetail(id)
            result.onSuccess { detail ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    selectedAssignment = detail
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }

    /**
     * Builds the request the same way as createAssignment, but id is passed as a plain Int instead
     * of as a multipart part.
     */
    fun updateAssignment(
        context: Context,
        id: Int,
        standardLinkId: Int,
        subjectId: Int,
        title: String,
        description: String,
        marks: String,
        assignedDate: String,
        submissionDate: String,
        fileUri: Uri?
    ) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            val standardLinkIdBody = standardLinkId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val subjectIdBody = subjectId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val titleBody = title.toRequestBody("text/plain".toMediaTypeOrNull())
            val descBody = description.toRequestBody("text/plain".toMediaTypeOrNull())
            val marksBody = marks.toRequestBody("text/plain".toMediaTypeOrNull())
            val assignedDateBody = assignedDate.toRequestBody("text/plain".toMediaTypeOrNull())
            val submissionDateBody = submissionDate.toRequestBody("text/plain".toMediaTypeOrNull())

            // With no usable file, no attachment part is sent for the update.
            var attachmentPart: MultipartBody.Part? = null
            fileUri?.let { uri ->
                val file = FileUtils.uriToFile(context, uri)
                file?.let {
                    val mimeType = context.contentResolver.getType(uri)
                    val requestFile = it.asRequestBody(mimeType?.toMediaTypeOrNull())
                    attachmentPart = MultipartBody.Part.createFormData("attachment", it.name, requestFile)
                }
            }

            val result = repository.updateAssignment(
                id = id,
                standardLinkId = standardLinkIdBody,
                subjectId = subjectIdBody,
                title = titleBody,
                description = descBody,
                marks = marksBody,
                assignedDate = assignedDateBody,
                submissionDate = submissionDateBody,
                attachment = attachmentPart
            )

            result.onSuccess {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    successMessage = "Assignment updated successfully"
                )
                // The assignment lists are reloaded so that the edited assignment appears with its
                // new values.
                fetchAssignments() // Refresh list
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }
}
