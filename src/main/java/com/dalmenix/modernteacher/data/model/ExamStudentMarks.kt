/*
 * One student's exam entry; Gson maps snake_case keys, and marks and remarks are nullable text.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class ExamStudentMarks(
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String,
    val marks: String?,
    val remarks: String?
)
