/*
 * Loads school notices, class notices for the session user and events, and publishes them as one
 * CommunicationUiState through a read-only StateFlow. Loading starts on construction and can be
 * rerun with fetchData.
 */
package com.dalmenix.modernteacher.ui.screens.communication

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
class CommunicationViewModel @Inject constructor(
    private val repository: TeacherRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(CommunicationUiState())
    val uiState: StateFlow<CommunicationUiState> = _uiState.asStateFlow()

    init {
        fetchData()
    }

    fun fetchData() {
        // This is set before the coroutine launches, so observers see loading with a cleared error
        // at once.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)

        viewModelScope.launch {
            // The session's user id is passed as the teacher id for the class notices request.
            val teacherId = session.getUserId()
            val sNotices = repository.getSchoolNotices()
            val cNotices = repository.getClassNotices(teacherId)
            val evts = repository.getEvents()

            // Lists are replaced only when all three requests succeed; otherwise the earlier lists
            // are kept and only the loading flag and error change.
            if (sNotices.isSuccess && cNotices.isSuccess && evts.isSuccess) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    schoolNotices = sNotices.getOrThrow(),
                    classNotices = cNotices.getOrThrow(),
                    events = evts.getOrThrow()
                )
            } else {
                // The first failing request, in call order, supplies the error message
                val err = (sNotices.exceptionOrNull()
                    ?: cNotices.exceptionOrNull()
                    ?: evts.exceptionOrNull())?.message
                // err can be null if the failing exception carries no message.
                _uiState.value = _uiState.value.copy(isLoading = false, error = err)
            }
        }
    }
}
