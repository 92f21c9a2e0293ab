/*
 * Keeps the lesson-plan screen state in one StateFlow and fills it from TeacherRepository. The
 * plan list loads at construction and again on each fetchLessonPlans call, while fetchDetails
 * loads one plan's detail. Each request sets isLoading and clears error at once. A viewModelScope
 * coroutine then copies the result or failure message into the state, and copy keeps the other
 * fields.
 */
package com.dalmenix.modernteacher.ui.screens.lessonplan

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
class LessonPlanViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(LessonPlanUiState())
    val uiState: StateFlow<LessonPlanUiState> = _uiState.asStateFlow()

    init {
        fetchLessonPlans()
    }

    fun fetchLessonPlans() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.getLessonPlans()
                .onSuccess { plans ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        lessonPlans = plans
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = error.message
                    )
                }
        }
    }

    /** The plan whose details were asked for last; replies for any other plan are dropped. */
    private var detailsId = 0

    fun fetchDetails(id: Int) {
        detailsId = id
        // Clearing selectedDetail keeps the previous plan's detail from showing while the new one
        // loads.
        _uiState.value = _uiState.value.copy(isLoading = true, selectedDetail = null, error = null)
        viewModelScope.launch {
            // If fetchDetails(3) is followed by fetchDetails(5) before 3 replies, detailsId is 5,
            // takeIf yields null and the reply for 3 writes nothing.
            repository.getLessonPlanDetails(id)
                .takeIf { id == detailsId }
                ?.onSuccess { detail ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        selectedDetail = detail
                    )
                }
                ?.onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = error.message
                    )
                }
        }
    }
}
