/*
 * Keeps the state of the teacher's leave-request screen. It holds a cached copy of the full
 * student leave list from TeacherRepository and a StateFlow of LeaveUiState with the filtered
 * subset, per-status counts, the active filter and messages. Loading runs at construction and
 * again on demand. Approve and reject call the repository, then patch the cache locally instead of
 * refetching, and rerun the current filter so the visible list matches. Every state change copies
 * the current value.
 */
package com.dalmenix.modernteacher.ui.screens.leave

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.model.StudentLeaveItem
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LeaveViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(LeaveUiState())
    val uiState: StateFlow<LeaveUiState> = _uiState.asStateFlow()

    /**
     * Unfiltered list from the last successful fetch, kept apart from uiState.leaves so that
     * switching filters needs no network call. It stays empty until a load succeeds, so filtering
     * before then shows nothing.
     */
    private var allLeaveRequests: List<StudentLeaveItem> = emptyList()

    init {
        loadLeaveRequests()
    }

    fun loadLeaveRequests() {
        // Clears any earlier error so a retry does not keep showing the old message, while
        // successMessage is left as it is.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            repository.getStudentLeaveList().fold(
                onSuccess = { leaves ->
                    allLeaveRequests = leaves
                    // The active filter is reapplied, so a reload keeps showing only its subset.
                    filterLeaveRequests(_uiState.value.activeFilter)
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        pendingCount = leaves.count { it.status == "pending" },
                        approvedCount = leaves.count { it.status == "approved" },
                        rejectedCount = leaves.count { it.status == "rejected" }
                    )
                },
                onFailure = { e ->
                    val msg = if (e.message?.contains("403") == true) {
                        "Access denied. You may not have student leave checker role."
                    } else {
                        // A 403 anywhere in the message text picks the role hint above. Other
                        // failures show the exception text, or this fallback when it is null.
                        e.message ?: "Failed to load leave requests"
                    }
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = msg)
                }
            )
        }
    }

    fun filterLeaveRequests(filter: String) {
        // Labels are capitalised while stored statuses are lowercase, and matching is exact:
        // "Approved" keeps items with status "approved", while any other label, such as "All" or
        // "pending", falls through to the whole list.
        val filtered = when (filter) {
            "Pending" -> allLeaveRequests.filter { it.status == "pending" }
            "Approved" -> allLeaveRequests.filter { it.status == "approved" }
            "Rejected" -> allLeaveRequests.filter { it.status == "rejected" }
            else -> allLeaveRequests
        }
        // The label is stored even when it is not recognised, so later reloads and updates reapply
        // it.
        _uiState.value = _uiState.value.copy(leaves = filtered, activeFilter = filter)
    }

    fun approveLeave(leaveId: Int, comments: String) {
        // Marks the item whose request is in flight; both outcomes reset it to null.
        _uiState.value = _uiState.value.copy(selectedLeaveId = leaveId)
        viewModelScope.launch {
            repository.approveLeave(leaveId, comments).fold(
                onSuccess = {
                    allLeaveRequests = allLeaveRequests.map {
                        // Mirrors the server change in the cache without reloading. For example,
                        // approving id 7 under the Pending filter drops it from the visible list,
                        // lowers pendingCount by one and raises approvedCount by one.
                        if (it.id == leaveId) it.copy(status = "approved", comments = comments) else it
                    }
                    filterLeaveRequests(_uiState.value.activeFilter)
                    _uiState.value = _uiState.value.copy(
                        pendingCount = allLeaveRequests.count { it.status == "pending" },
                        approvedCount = allLeaveRequests.count { it.status == "approved" },
                        selectedLeaveId = null,
                        successMessage = "Leave approved successfully"
                    )
                },
                onFailure = { e ->
                    _uiState.value = _uiState.value.copy(
                        selectedLeaveId = null,
                        errorMessage = e.message ?: "Failed to approve leave"
                    )
                }
            )
        }
    }

    fun rejectLeave(leaveId: Int, comments: String) {
        _uiState.value = _uiState.value.copy(selectedLeaveId = leaveId)
        viewModelScope.launch {
            repository.rejectLeave(leaveId, comments).fold(
                onSuccess = {
                    allLeaveRequests = allLeaveRequests.map {
                        // Same local patch as approval, with the rejected status and the
                        // reviewer's comments.
                        if (it.id == leaveId) it.copy(status = "rejected", comments = comments) else it
                    }
                    filterLeaveRequests(_uiState.value.activeFilter)
                    _uiState.value = _uiState.value.copy(
                        pendingCount = allLeaveRequests.count { it.status == "pending" },
                        rejectedCount = allLeaveRequests.count { it.status == "rejected" },
                        selectedLeaveId = null,
                        successMessage = "Leave rejected"
                    )
                },
                onFailure = { e ->
                    _uiState.value = _uiState.value.copy(
                        selectedLeaveId = null,
                        errorMessage = e.message ?: "Failed to reject leave"
                    )
                }
            )
        }
    }

    fun clearMessages() {
        // Nothing else in this class clears successMessage, so it stays set until this runs.
        _uiState.value = _uiState.value.copy(errorMessage = null, successMessage = null)
    }
}
