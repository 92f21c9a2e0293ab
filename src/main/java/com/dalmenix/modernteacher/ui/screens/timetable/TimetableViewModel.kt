/*
 * Loads the timetable and holidays through the repository and publishes the outcome as one
 * immutable state. Only this class writes the mutable flow, and the screen collects a read-only
 * view of it. Loading begins as soon as the ViewModel is created.
 */
package com.dalmenix.modernteacher.ui.screens.timetable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class TimetableViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(TimetableUiState())
    val uiState: StateFlow<TimetableUiState> = _uiState.asStateFlow()

    init {
        fetchData()
    }

    fun fetchData() {
        // Set before the coroutine starts, so collectors see loading at once and any earlier error
        // is cleared.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // The requests run one after the other, and holidays are fetched even if the timetable
            // call failed.
            val timetableResult = repository.getTimetable()
            val holidaysResult = repository.getHolidays()

            // On failure only the flag and the error change, so data loaded earlier stays visible.
            if (timetableResult.isSuccess && holidaysResult.isSuccess) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    timetable = timetableResult.getOrThrow(),
                    holidays = holidaysResult.getOrThrow()
                )
            } else {
                // The timetable failure takes precedence over the holidays failure
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = (timetableResult.exceptionOrNull() ?: holidaysResult.exceptionOrNull())?.message
                )
            }
        }
    }
}
