/*
 * Keeps the exam screen state in one StateFlow and fills it from repository calls. Each action
 * first sets isLoading and clears error, then launches a coroutine in viewModelScope and folds the
 * returned Result back into the state, storing either the data or the failure message. The exam
 * list loads once at construction, while students and the marks upload need a scheduleId from the
 * caller. clearMessages resets error and message once the UI has shown them.
 */
package com.dalmenix.modernteacher.ui.screens.exam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.model.ExamStudentMarks
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ExamViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    /**
     * Only this class writes the state, and every update copies the current value, so any field a
     * step doesn't name keeps its previous value.
     */
    private val _uiState = MutableStateFlow(ExamUiState())
    val uiState: StateFlow<ExamUiState> = _uiState.asStateFlow()

    init {
        fetchExams()
    }

    fun fetchExams() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // Throwable.message can be null, so a failure may end with isLoading false and error
            // still null.
            repository.getExamList().fold(
                onSuccess = { exams ->
                    _uiState.value = _uiState.value.copy(isLoading = false, exams = exams)
                },
                onFailure = { error ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
                }
            )
        }
    }

    fun fetchStudents(scheduleId: Int) {
        // Students are emptied first so a list from an earlier schedule isn't shown while loading,
        // and it stays empty if the request fails.
        _uiState.value = _uiState.value.copy(isLoading = true, students = emptyList(), error = null)
        viewModelScope.launch {
            repository.getStudentsForMarksUpload(scheduleId).fold(
                onSuccess = { students ->
                    _uiState.value = _uiState.value.copy(isLoading = false, students = students)
                },
                onFailure = { error ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
                }
            )
        }
    }

    fun uploadMarks(scheduleId: Int, marks: List<ExamStudentMarks>) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.uploadExamMarks(scheduleId, marks).fold(
                onSuccess = { _ ->
                    _uiState.value = _uiState.value.copy(isLoading = false, message = "Marks uploaded successfully")
                },
                onFailure = { error ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
                }
            )
        }
    }
    
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, message = null)
    }
}
