/*
 * Immutable snapshot of the lesson-plan screen: loading flag, fetched plan list, currently opened
 * plan detail and error message.
 */
package com.dalmenix.modernteacher.ui.screens.lessonplan

import com.dalmenix.modernteacher.data.model.LessonPlanDetail
import com.dalmenix.modernteacher.data.model.LessonPlanItem

data class LessonPlanUiState(
    val isLoading: Boolean = false,
    val lessonPlans: List<LessonPlanItem> = emptyList(),
    val selectedDetail: LessonPlanDetail? = null,
    val error: String? = null
)
