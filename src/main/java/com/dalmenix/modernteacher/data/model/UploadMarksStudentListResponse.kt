/*
 * Pairs a success flag with the list of ExamStudentMarks entries returned.
 */
package com.dalmenix.modernteacher.data.model

data class UploadMarksStudentListResponse(
    val success: Boolean,
    val students: List<ExamStudentMarks>
)
