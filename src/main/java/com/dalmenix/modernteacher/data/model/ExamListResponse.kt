/*
 * Pairs a success flag with a list of ExamItem records.
 */
package com.dalmenix.modernteacher.data.model

data class ExamListResponse(
    val success: Boolean,
    val exams: List<ExamItem>
)
