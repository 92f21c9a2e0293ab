/*
 * Defines the single state object for the homework screens, grouping homework lists, standard and
 * subject choices, selections, submissions and messages.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import com.dalmenix.modernteacher.data.model.HomeworkDetail
import com.dalmenix.modernteacher.data.model.HomeworkItem
import com.dalmenix.modernteacher.data.model.HomeworkStudentSubmission
import com.dalmenix.modernteacher.data.model.HomeworkSubmission
import com.dalmenix.modernteacher.data.model.StandardLink
import com.dalmenix.modernteacher.data.model.SubjectItem

/**
 * Every field has a default, so HomeworkUiState() is an empty, not-loading state. submissionsTotal
 * is stored separately and is not derived from the size of homeworkSubmissions.
 */
data class HomeworkUiState(
    val isLoading: Boolean = false,
    val pendingHomework: List<HomeworkItem> = emptyList(),
    val completedHomework: List<HomeworkItem> = emptyList(),
    val standards: List<StandardLink> = emptyList(),
    val subjects: List<SubjectItem> = emptyList(),
    val selectedSubmission: HomeworkSubmission? = null,
    val selectedHomework: HomeworkDetail? = null,
    val homeworkSubmissions: List<HomeworkStudentSubmission> = emptyList(),
    val submissionsTotal: Int = 0,
    val error: String? = null,
    val successMessage: String? = null
)
