/*
 * Groups a list of ExamStudentMarks entries into one payload object.
 */
package com.dalmenix.modernteacher.data.model

data class UploadMarksRequest(
    val marks: List<ExamStudentMarks>
)
