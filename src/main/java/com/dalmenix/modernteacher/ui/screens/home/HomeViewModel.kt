/*
 * Loads the teacher's home dashboard, starting with a cached name from SessionManager. It then
 * requests profile, attendance and notification data from TeacherRepository one after another in a
 * single coroutine. Each result is merged into one HomeUiState flow by copying its current value,
 * and a failed request leaves its fields unchanged.
 */
package com.dalmenix.modernteacher.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: TeacherRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        loadDashboardData()
    }

    private fun loadDashboardData() {
        viewModelScope.launch {
            // Load cached teacher name first
            val cachedName = session.getUserName()
            // A blank or whitespace-only cached name is stored as null, not as an empty string.
            _uiState.value = _uiState.value.copy(teacherName = cachedName.ifBlank { null })

            // Load teacher profile
            repository.getMyInfo().onSuccess { info ->
                _uiState.value = _uiState.value.copy(
                    teacherAvatar = info.avatar,
                    schoolName = info.schoolName,
                    schoolLogo = info.schoolLogo
                )
            }

            // Load standard and student counts
            repository.getAttendanceList().onSuccess { response ->
                val firstStandard = response.standardlist?.firstOrNull()
                // A null list counts as 0. For example, 3 standards and 40 students give
                // standardCount 3 and studentCount 40, and only the first standard's section is
                // kept.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    standardSection = firstStandard?.standardSection,
                    studentCount = response.studentlist?.size ?: 0,
                    standardCount = response.standardlist?.size ?: 0
                )
            }.onFailure {
                // On failure only the loading flag changes, so the counts and section keep their
                // old values.
                _uiState.value = _uiState.value.copy(isLoading = false)
            }

            // Load unread notifications count
            repository.getNotifications().onSuccess { notifications ->
                _uiState.value = _uiState.value.copy(
                    notificationCount = notifications.count { n -> !n.read }
                )
            }
        }
    }

    fun logout(onLoggedOut: () -> Unit) {
        viewModelScope.launch {
            // The callback runs only after logout returns, and it is skipped if viewModelScope is
            // cancelled first.
            repository.logout()
            onLoggedOut()
        }
    }

    fun refresh() {
        loadDashboardData()
    }
}
