/*
 * Describes one student submission, read from JSON with snake_case keys mapped to camelCase
 * fields.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is declared non-null.
 */
data class HomeworkStudentSubmission(
    val id: Int,
    @SerializedName("student_name") val studentName: String?,
    val description: String?,
    val file: String?,
    val comments: String?,
    @SerializedName("submitted_at") val submittedAt: String?,
    val status: String?
)
