/*
 * Immutable state for the exam screen: a loading flag, an exam list, per-student marks, and
 * separate optional error and message texts.
 */
package com.dalmenix.modernteacher.ui.screens.exam

import com.dalmenix.modernteacher.data.model.ExamItem
import com.dalmenix.modernteacher.data.model.ExamStudentMarks

data class ExamUiState(
    val isLoading: Boolean = false,
    val exams: List<ExamItem> = emptyList(),
    val students: List<ExamStudentMarks> = emptyList(),
    val error: String? = null,
    val message: String? = null
)
