/*
 * Default state of the absent-list screen: nothing loaded, no class chosen, today's date and the
 * forenoon session.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

import com.dalmenix.modernteacher.data.model.AbsentStudentDetail
import com.dalmenix.modernteacher.data.model.StandardLink
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class AbsentListUiState(
    val isLoading: Boolean = false,
    val absentList: List<AbsentStudentDetail> = emptyList(),
    val availableClasses: List<StandardLink> = emptyList(),
    val selectedClassId: Int = 0,
    val selectedDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
    val selectedSession: String = "ForeNoon",
    val error: String? = null
)
