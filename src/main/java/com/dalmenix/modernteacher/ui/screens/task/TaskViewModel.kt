/*
 * Loads active and completed tasks from the repository into one StateFlow, starting when the view
 * model is created, and adds tasks, reloading the lists after each successful add. Each update
 * copies the current snapshot, so fields not named in a copy keep their values.
 */
package com.dalmenix.modernteacher.ui.screens.task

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
class TaskViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(TaskUiState())
    val uiState: StateFlow<TaskUiState> = _uiState.asStateFlow()

    init {
        fetchTasks()
    }

    fun fetchTasks() {
        // Set before the coroutine starts so the UI sees loading at once; clearing error drops any
        // earlier failure message.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // The two calls run one after the other in the same coroutine, and the state changes
            // only after both have returned.
            val activeResult = repository.getActiveTasks()
            val completedResult = repository.getCompletedTasks()
            
            // The lists are replaced only when both calls succeed; if the active call fails, its
            // message is shown and the completed result is ignored.
            activeResult.onSuccess { active ->
                completedResult.onSuccess { completed ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        activeTasks = active,
                        completedTasks = completed
                    )
                }.onFailure { error ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
            }
        }
    }

    fun addTask(title: String, description: String, date: String, reminder: String, assignee: String) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.addTask(title, description, date, reminder, assignee)
                .onSuccess { 
                    _uiState.value = _uiState.value.copy(isLoading = false, successMessage = "Task added")
                    // The success message survives this reload because fetchTasks never touches
                    // it, so it stays set until clearMessages runs.
                    fetchTasks() // Refresh list
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = error.message)
                }
        }
    }

    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }
}
