/*
 * Models one student's assignment submission parsed by Gson; marks, remarks, submission time and
 * file may each be null.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class StudentAssignmentSubmission(
    val id: Int,
    @SerializedName("student_name") val studentName: String,
    val marks: String?,
    val remarks: String?,
    @SerializedName("submitted_at") val submittedAt: String?,
    val file: String?
)
