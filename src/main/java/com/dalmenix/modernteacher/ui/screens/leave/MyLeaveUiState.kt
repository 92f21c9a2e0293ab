/*
 * Holds one immutable snapshot of the leave screen: the leave list, optional creation data, a
 * loading flag and messages.
 */
package com.dalmenix.modernteacher.ui.screens.leave

import com.dalmenix.modernteacher.data.model.LeaveTypeResponse
import com.dalmenix.modernteacher.data.model.MyLeaveItem

data class MyLeaveUiState(
    val isLoading: Boolean = false,
    val leaves: List<MyLeaveItem> = emptyList(),
    val creationData: LeaveTypeResponse? = null,
    val error: String? = null,
    val successMessage: String? = null
)
