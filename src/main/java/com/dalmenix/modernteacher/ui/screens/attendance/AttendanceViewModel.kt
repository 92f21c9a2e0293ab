/*
 * Holds the state of a class attendance screen: loads a class's students, tracks which are marked
 * absent in the chosen session, and sends the marks back as a save or an update for today's date.
 * Every change replaces the immutable state in one state flow. Picking a class or session reloads
 * the list. A save or update reloads it again once the repository call succeeds, so the absent
 * marks shown come back from the server.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.model.AbsentStudentItem
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AttendanceViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    /**
     * The single mutable copy of the screen state; only this class writes it, and the UI reads the
     * read-only view below.
     */
    private val _uiState = MutableStateFlow(AttendanceUiState())
    val uiState: StateFlow<AttendanceUiState> = _uiState.asStateFlow()

    companion object {
        // Session values passed to the repository and matched, ignoring case, against each
        // student's attendance records.
        const val SESSION_FORENOON = "ForeNoon"
        const val SESSION_AFTERNOON = "AfterNoon"
    }

    init {
        loadAttendanceList()
    }

    /**
     * A null id lets the repository pick the class; the first listed class then becomes the
     * selection. If there are no classes, selectedClassId becomes 0, and save and update then do
     * nothing.
     */
    fun loadAttendanceList(standardLinkId: Int? = null) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)

        viewModelScope.launch {
            // A reply for a class no longer selected is dropped, so an earlier, slower load can't
            // replace the class chosen since.
            repository.getAttendanceList(standardLinkId)
                .takeIf { standardLinkId == null || standardLinkId == _uiState.value.selectedClassId }
                ?.onSuccess { response ->
                    // Without an explicit class, fall back to the first class in the list
                    val selectedClassId = standardLinkId
                        ?: response.standardlist?.firstOrNull()?.id

                    // Students of other classes in the reply are dropped, so only the selected
                    // class is shown and later sent on save.
                    val filteredStudents = response.studentlist
                        ?.filter { it.standardLinkId == selectedClassId }
                        ?: emptyList()

                    // Students already marked absent (status 0) for the selected session
                    val absentIds = filteredStudents
                        .filter { student ->
                            student.attendance?.any {
                                // The session is read when the reply arrives, so a session
                                // switched mid-load is the one matched here.
                                it.session.equals(_uiState.value.selectedSession, ignoreCase = true) &&
                                        it.status == 0
                            } == true
                        }
                        .map { it.studentId }
                        .toMutableSet()

                    // A dropped stale reply leaves isLoading true until the newer load for the
                    // current class finishes. isUpdateMode compares the session case-sensitively:
                    // "ForeNoon" uses the forenoon flag, and any other value uses the afternoon
                    // flag.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        students = filteredStudents,
                        availableClasses = response.standardlist ?: emptyList(),
                        absentReasons = response.absentReasonlist ?: emptyList(),
                        selectedClassId = selectedClassId ?: 0,
                        absentStudentIds = absentIds,
                        isForeNoonTaken = response.attendance_taken_forenoon ?: false,
                        isAfterNoonTaken = response.attendance_taken_afternoon ?: false,
                        isUpdateMode = if (_uiState.value.selectedSession == SESSION_FORENOON)
                            response.attendance_taken_forenoon ?: false
                        else
                            response.attendance_taken_afternoon ?: false
                    )
                }
                ?.onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to load attendance data"
                    )
                }
        }
    }

    fun selectClass(classId: Int) {
        // The old class's absent marks are cleared first, so they never show against the new
        // class's students before the reload lands.
        _uiState.value = _uiState.value.copy(selectedClassId = classId, absentStudentIds = mutableSetOf())
        loadAttendanceList(classId)
    }

    fun selectSession(session: String) {
        // Absent marks depend on the session, so the list is reloaded for the same class.
        _uiState.value = _uiState.value.copy(selectedSession = session)
        loadAttendanceList(_uiState.value.selectedClassId)
    }

    fun toggleAttendance(studentId: Int, isAbsent: Boolean) {
        // A fresh set is built because StateFlow skips a value equal to the current one. Changing
        // the set already in state in place would make the copied state equal and unseen.
        val currentAbsent = _uiState.value.absentStudentIds.toMutableSet()
        if (isAbsent) {
            currentAbsent.add(studentId)
        } else {
            currentAbsent.remove(studentId)
        }
        _uiState.value = _uiState.value.copy(absentStudentIds = currentAbsent)
    }

    fun saveAttendance() {
        val state = _uiState.value
        // 0 means no class is selected.
        if (state.selectedClassId == 0) return

        _uiState.value = state.copy(isLoading = true, error = null, saveSuccess = false)

        // Today's date on the device, formatted like 2024-03-05 with Latin digits whatever the
        // device locale.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

        // The lists are built from the marks as they stand now; later toggles do not affect this
        // request.
        val (absentList, presentList) = prepareAttendanceLists()

        viewModelScope.launch {
            repository.addAttendance(
                date = date,
                session = state.selectedSession,
                standardLinkId = state.selectedClassId,
                absent = absentList,
                present = presentList
            )
                .onSuccess {
                    // Setting isUpdateMode right away lets the screen switch to update before the
                    // reload confirms it.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isUpdateMode = true,
                        saveSuccess = true,
                        successMessage = "Attendance saved successfully"
                    )
                    // The snapshot's class is reloaded, even if the user picked another meanwhile.
                    loadAttendanceList(state.selectedClassId)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to save attendance"
                    )
                }
        }
    }

    /**
     * Mirrors saveAttendance but calls the repository's update call. Use it when the session's
     * attendance is already taken, as isUpdateMode reports.
     */
    fun updateAttendance() {
        val state = _uiState.value
        if (state.selectedClassId == 0) return

        _uiState.value = state.copy(isLoading = true, error = null, saveSuccess = false)

        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

        val (absentList, presentList) = prepareAttendanceLists()

        viewModelScope.launch {
            repository.updateAttendance(
                date = date,
                session = state.selectedSession,
                standardLinkId = state.selectedClassId,
                absent = absentList,
                present = presentList
            )
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isUpdateMode = true,
                        saveSuccess = true,
                        successMessage = "Attendance updated successfully"
                    )
                    loadAttendanceList(state.selectedClassId)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to update attendance"
                    )
                }
        }
    }

    /**
     * Splits the shown students into two disjoint lists by absentStudentIds. Example: students 1,
     * 2 and 3, absent {2}, reason 5 gives absent [2 with reason 5] and present [1, 3 with null
     * reason]. Ids in the set that match no shown student are ignored.
     */
    private fun prepareAttendanceLists(): Pair<List<AbsentStudentItem>, List<AbsentStudentItem>> {
        val state = _uiState.value
        val absent = mutableListOf<AbsentStudentItem>()
        val present = mutableListOf<AbsentStudentItem>()

        state.students.forEach { student ->
            val item = AbsentStudentItem(
                studentId = student.studentId,
                standardLinkId = student.standardLinkId,
                studentName = student.studentName,
                reason = if (student.studentId in state.absentStudentIds)
                    state.selectedReasonId else null,
                reasonName = null
            )

            if (student.studentId in state.absentStudentIds) {
                absent.add(item)
            } else {
                present.add(item)
            }
        }

        return absent to present
    }

    /**
     * Turns the two session events into a session switch plus a reload.
     */
    fun onEvent(event: AttendanceEvent) {
        when (event) {
            AttendanceEvent.SelectForeNoonSession -> selectSession(SESSION_FORENOON)
            AttendanceEvent.SelectAfterNoonSession -> selectSession(SESSION_AFTERNOON)
        }
    }

    /**
     * Only stored; it is read when the next save or update builds its lists.
     */
    fun selectReason(reasonId: Int) {
        _uiState.value = _uiState.value.copy(selectedReasonId = reasonId)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Resets error, success message and save flag together, unlike clearError, which only drops
     * the error.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null, saveSuccess = false)
    }
}
