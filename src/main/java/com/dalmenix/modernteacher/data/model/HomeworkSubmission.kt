/*
 * Holds one student's homework submission as Gson reads it from JSON; the description, file,
 * comments and submitted_at fields may be null.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class HomeworkSubmission(
    val id: Int,

    @SerializedName("student_name")
    val studentName: String,

    val description: String?,
    val file: String?,
    val comments: String?,

    @SerializedName("submitted_at")
    val submittedAt: String?
)
