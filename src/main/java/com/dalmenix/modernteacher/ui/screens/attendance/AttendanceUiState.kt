/*
 * Holds all the attendance screen shows: loaded students, classes and absence reasons, the chosen
 * class, session and reason, the absent student ids, and flags for loading, errors and save
 * results.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

import com.dalmenix.modernteacher.data.model.AbsentReason
import com.dalmenix.modernteacher.data.model.StandardLink
import com.dalmenix.modernteacher.data.model.StudentAttendance

data class AttendanceUiState(
    val students: List<StudentAttendance> = emptyList(),
    val availableClasses: List<StandardLink> = emptyList(),
    val absentReasons: List<AbsentReason> = emptyList(),
    val selectedClassId: Int = 0,
    val selectedSession: String = AttendanceViewModel.SESSION_FORENOON,
    val selectedReasonId: Int = 1,
    val absentStudentIds: Set<Int> = emptySet(),
    val isForeNoonTaken: Boolean = false,
    val isAfterNoonTaken: Boolean = false,
    val isUpdateMode: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    val saveSuccess: Boolean = false,
    val successMessage: String? = null
) {
    val absentCount: Int get() = absentStudentIds.size
    /**
     * Subtracts the absent id count from the roster size without checking the ids against the
     * roster, so 30 students with 4 absent ids gives 26.
     */
    val presentCount: Int get() = students.size - absentStudentIds.size
}
