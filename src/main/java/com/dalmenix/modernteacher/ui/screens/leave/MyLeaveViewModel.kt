/*
 * Drives the leave screen by calling the repository and publishing each outcome as a new
 * MyLeaveUiState copy through a read-only StateFlow. Each request sets isLoading and clears error,
 * launches in viewModelScope, then clears isLoading and stores either its data or the failure
 * message. All three requests share that one flag and error field, so whichever finishes last
 * decides them. Messages stay until clearMessages runs.
 */
package com.dalmenix.modernteacher.ui.screens.leave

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
class MyLeaveViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    /**
     * Only this class writes the private flow; the UI reads uiState.
     */
    private val _uiState = MutableStateFlow(MyLeaveUiState())
    val uiState: StateFlow<MyLeaveUiState> = _uiState.asStateFlow()

    init {
        // The list loads as soon as the view model is created, so the screen needs no first call.
        fetchLeaves()
    }

    fun fetchLeaves() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // If error.message is null, error stays null and the failure shows only as isLoading
            // turning false.
            repository.getMyLeaves()
                .onSuccess { leaves ->
                    _uiState.value = _uiState.value.copy(isLoading = false, leaves = leaves)
                }.onFailure { error ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
                }
        }
    }

    fun fetchCreationData() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.getLeaveCreationData()
                .onSuccess { data ->
                    _uiState.value = _uiState.value.copy(isLoading = false, creationData = data)
                }.onFailure { error ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
                }
        }
    }

    fun applyLeave(
        fromDate: String,
        toDate: String,
        reasonId: Int,
        remarks: String,
        session: String,
        leaveTypeId: Int
    ) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.applyForLeave(fromDate, toDate, reasonId, remarks, session, leaveTypeId)
                .onSuccess {
                    // successMessage is set before the refresh; fetchLeaves then turns isLoading
                    // back on but leaves successMessage untouched.
                    _uiState.value = _uiState.value.copy(isLoading = false, successMessage = "Leave applied successfully")
                    fetchLeaves() // Refresh the list
                }.onFailure { error ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
                }
        }
    }

    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }
}
