package com.dalmenix.modernteacher.ui.screens.leave

import com.dalmenix.modernteacher.data.model.StudentLeaveItem

/**
 * leaves holds the requests passing activeFilter; the counts span every request.
 */
data class LeaveUiState(
    val isLoading: Boolean = false,
    val leaves: List<StudentLeaveItem> = emptyList(),
    val pendingCount: Int = 0,
    val approvedCount: Int = 0,
    val rejectedCount: Int = 0,
    val activeFilter: String = "All",
    val selectedLeaveId: Int? = null,
    val errorMessage: String? = null,
    val successMessage: String? = null
)
