/*
 * Keeps the state of the teacher's homework screens in one StateFlow and turns each user action
 * into a repository call that runs on viewModelScope. Each action first sets isLoading and clears
 * error at once. When the call completes, it copies the latest state with either the result or the
 * failure message, so screens only ever read uiState. Create and update turn the form values into
 * text/plain multipart bodies plus an optional file part before sending. commentOnSubmission
 * chains into showSubmission after a successful save, and clearMessages drops a shown error or
 * success message.
 */
package com.dalmenix.modernteacher.ui.screens.homework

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
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Every operation shares the single isLoading flag and error field, as in AssignmentViewModel.
 */
@HiltViewModel
class HomeworkViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    /**
     * This is the single source of truth, and every write copies the current value so fields set
     * by other actions stay as they are.
     */
    private val _uiState = MutableStateFlow(HomeworkUiState())
    val uiState: StateFlow<HomeworkUiState> = _uiState.asStateFlow()

    /**
     * Loads both lists one after the other; if either call fails, that list keeps its previous
     * contents through getOrDefault while the other list still updates.
     */
    fun fetchHomework() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            val pending = repository.getPendingHomework()
            val completed = repository.getCompletedHomework()
            // Pending's exception is checked first, so if both calls fail, its message wins. For
            // example, if pending fails with "timeout" and completed succeeds, error is "timeout",
            // the completed list is replaced and the old pending list stays.
            val error = (pending.exceptionOrNull() ?: completed.exceptionOrNull())?.message
            // Reads _uiState.value again rather than a copy captured before the calls, so changes
            // made while the two requests ran are kept.
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                pendingHomework = pending.getOrDefault(_uiState.value.pendingHomework),
                completedHomework = completed.getOrDefault(_uiState.value.completedHomework),
                error = error
            )
        }
    }

    /**
     * Loads the standards a new homework can be assigned to; on failure standards keeps whatever
     * it held before.
     */
    fun fetchCreationData() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.getHomeworkCreationData()
                .onSuccess { _uiState.value = _uiState.value.copy(isLoading = false, standards = it) }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun fetchSubjects(standardLinkId: Int) {
        // Subjects are emptied before the request, so a list for the previous standard is not
        // shown against the new one; on failure the list stays empty.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, subjects = emptyList())
        viewModelScope.launch {
            repository.getHomeworkSubjects(standardLinkId)
                .onSuccess { _uiState.value = _uiState.value.copy(isLoading = false, subjects = it) }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun getHomeworkDetail(id: Int) {
        // selectedHomework is nulled first, so the previously opened homework is not shown while
        // the new one loads.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, selectedHomework = null)
        viewModelScope.launch {
            repository.getHomeworkDetail(id)
                .onSuccess { _uiState.value = _uiState.value.copy(isLoading = false, selectedHomework = it) }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun createHomework(
        context: Context,
        standardLinkId: Int,
        subjectId: Int,
        description: String,
        assignedDate: String,
        submissionDate: String,
        fileUri: Uri?
    ) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // All five form values go as text/plain parts, and the ids are sent as decimal
            // strings, so subjectId 7 becomes "7". The file part may be null.
            repository.createHomework(
                standardLinkId.toString().toPlainBody(),
                subjectId.toString().toPlainBody(),
                description.toPlainBody(),
                assignedDate.toPlainBody(),
                submissionDate.toPlainBody(),
                filePart(context, fileUri)
            ).onSuccess {
                // successMessage is taken from the server's response; the homework lists are not
                // refetched by this method.
                _uiState.value = _uiState.value.copy(isLoading = false, successMessage = it.message)
            }.onFailure {
                _uiState.value = _uiState.value.copy(isLoading = false, error = it.message)
            }
        }
    }

    fun updateHomework(
        context: Context,
        id: Int,
        standardLinkId: Int,
        subjectId: Int,
        description: String,
        assignedDate: String,
        submissionDate: String,
        fileUri: Uri?
    ) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // id is passed as an Int, unlike the form fields, which become multipart bodies just
            // as in createHomework.
            repository.updateHomework(
                id,
                standardLinkId.toString().toPlainBody(),
                subjectId.toString().toPlainBody(),
                description.toPlainBody(),
                assignedDate.toPlainBody(),
                submissionDate.toPlainBody(),
                filePart(context, fileUri)
            ).onSuccess {
                _uiState.value = _uiState.value.copy(isLoading = false, successMessage = it.message)
            }.onFailure {
                _uiState.value = _uiState.value.copy(isLoading = false, error = it.message)
            }
        }
    }

    fun fetchSubmissions(homeworkId: Int) {
        // Submissions are emptied first, but submissionsTotal keeps its previous value until a
        // call succeeds and replaces it.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, homeworkSubmissions = emptyList())
        viewModelScope.launch {
            repository.getHomeworkSubmissions(homeworkId)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        homeworkSubmissions = it.submissions,
                        submissionsTotal = it.total
                    )
                }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun showSubmission(studentHomeworkId: Int) {
        // selectedSubmission is nulled first, so a different student's submission is not shown
        // while this one loads.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, selectedSubmission = null)
        viewModelScope.launch {
            repository.showStudentSubmittedHomework(studentHomeworkId)
                .onSuccess { _uiState.value = _uiState.value.copy(isLoading = false, selectedSubmission = it) }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    /**
     * Saves the comment, then reloads the submission so the screen shows what the server stored.
     */
    fun commentOnSubmission(studentHomeworkId: Int, comments: String) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.commentOnStudentHomework(studentHomeworkId, comments)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(isLoading = false, successMessage = it.message)
                    // Runs only after the comment is saved. showSubmission sets isLoading again
                    // and clears error, but leaves successMessage, so the confirmation stays
                    // visible while the submission reloads.
                    showSubmission(studentHomeworkId)
                }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    /**
     * Resets only the two messages; the loading flag and all loaded data stay as they are.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }

    /**
     * Shared by create and update, so every plain form field is sent with the same text/plain
     * media type.
     */
    private fun String.toPlainBody(): RequestBody = toRequestBody("text/plain".toMediaTypeOrNull())

    // No file, or one that can't be read, sends the homework without a file part.
    private fun filePart(context: Context, uri: Uri?): MultipartBody.Part? =
        uri?.let { FileUtils.uriToFile(context, it) }?.let { file ->
            val mediaType = context.contentResolver.getType(uri)?.toMediaTypeOrNull()
            // The form field name is "file". The media type comes from the content resolver and is
            // null when it reports no type, in which case the body is created without one.
            MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(mediaType))
        }
}
