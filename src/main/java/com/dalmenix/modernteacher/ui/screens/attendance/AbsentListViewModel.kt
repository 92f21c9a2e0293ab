/*
 * Holds the absent-students screen state and fills it from TeacherRepository. On creation it loads
 * the class list, picks the first class and requests absentees for that class and the selected
 * date and session. updateParams merges later changes and requests again, and replies for outdated
 * parameters are discarded.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AbsentListViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(AbsentListUiState())
    val uiState: StateFlow<AbsentListUiState> = _uiState.asStateFlow()

    init {
        loadClasses()
    }

    private fun loadClasses() {
        viewModelScope.launch {
            repository.getAttendanceList()
                .onSuccess { response ->
                    val classes = response.standardlist ?: emptyList()
                    // Class id 0 stands for no class when the list is empty or null, which stops
                    // fetchAbsentList from sending a request.
                    _uiState.value = _uiState.value.copy(
                        availableClasses = classes,
                        selectedClassId = classes.firstOrNull()?.id ?: 0
                    )
                    // Called after the copy so the fetch reads the newly chosen class id.
                    fetchAbsentList()
                }
                .onFailure {
                    // On failure the class list stays empty and the class id stays 0, so no
                    // absentee request follows.
                    _uiState.value = _uiState.value.copy(error = it.message)
                }
        }
    }

    fun fetchAbsentList() {
        val currentState = _uiState.value
        if (currentState.selectedClassId == 0) return

        // Clearing error here hides an earlier failure while the new request runs.
        _uiState.value = currentState.copy(isLoading = true, error = null)
        // The request uses the class, date and session captured above; its reply is dropped once
        // any of them has changed, so a slower earlier request can't replace a later one's list.
        viewModelScope.launch {
            repository.getAbsentStudentDetails(
                currentState.selectedClassId,
                currentState.selectedDate,
                currentState.selectedSession
            ).takeIf {
                _uiState.value.let { now -> now.selectedClassId == currentState.selectedClassId &&
                    now.selectedDate == currentState.selectedDate && now.selectedSession == currentState.selectedSession }
            }?.onSuccess { data ->
                _uiState.value = _uiState.value.copy(isLoading = false, absentList = data)
            }?.onFailure {
                _uiState.value = _uiState.value.copy(isLoading = false, error = it.message)
            }
        }
    }

    /**
     * Null arguments keep the current value, so updateParams(session = x) changes only the session
     * and refetches with the present class and date.
     */
    fun updateParams(classId: Int? = null, date: String? = null, session: String? = null) {
        _uiState.value = _uiState.value.copy(
            selectedClassId = classId ?: _uiState.value.selectedClassId,
            selectedDate = date ?: _uiState.value.selectedDate,
            selectedSession = session ?: _uiState.value.selectedSession
        )
        fetchAbsentList()
    }
}
