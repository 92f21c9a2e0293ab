/*
 * One immutable snapshot of the task screen: a loading flag, active and completed lists, and
 * optional error and success messages.
 */
package com.dalmenix.modernteacher.ui.screens.task

import com.dalmenix.modernteacher.data.model.TaskItem

data class TaskUiState(
    val isLoading: Boolean = false,
    val activeTasks: List<TaskItem> = emptyList(),
    val completedTasks: List<TaskItem> = emptyList(),
    val error: String? = null,
    val successMessage: String? = null
)
