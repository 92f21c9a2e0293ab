/*
 * Immutable snapshot of the assignment screens: a loading flag, the lists they display, one opened
 * assignment and one-off error or success texts, with every field defaulting to empty or null.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import com.dalmenix.modernteacher.data.model.AssignmentDetail
import com.dalmenix.modernteacher.data.model.AssignmentItem
import com.dalmenix.modernteacher.data.model.StandardLink
import com.dalmenix.modernteacher.data.model.StudentAssignmentSubmission
import com.dalmenix.modernteacher.data.model.SubjectItem

/**
 * selectedAssignment, error and successMessage stay null until something is opened or reported,
 * and changes are made by copying with new values.
 */
data class AssignmentUiState(
    val isLoading: Boolean = false,
    val assignments: List<AssignmentItem> = emptyList(),
    val completedAssignments: List<AssignmentItem> = emptyList(),
    val standardAllotments: List<StandardLink> = emptyList(),
    val subjects: List<SubjectItem> = emptyList(),
    val submissions: List<StudentAssignmentSubmission> = emptyList(),
    val selectedAssignment: AssignmentDetail? = null,
    val error: String? = null,
    val successMessage: String? = null
)
