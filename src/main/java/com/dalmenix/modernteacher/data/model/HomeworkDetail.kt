/*
 * Holds one homework record as Gson reads it from JSON, with snake_case keys mapped through
 * SerializedName.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle null for any key the JSON leaves out.
 */
data class HomeworkDetail(
    val id: Int?,
    @SerializedName("standardLink_id") val standardLinkId: Int?,
    @SerializedName("class_name") val className: String?,
    @SerializedName("subject_id") val subjectId: Int?,
    @SerializedName("subject_name") val subjectName: String?,
    val description: String?,
    val date: String?,
    @SerializedName("submission_date") val submissionDate: String?,
    val attachment: String?,
    val status: String?,
    @SerializedName("submission_count") val submissionCount: Int?,
    @SerializedName("pending_count") val pendingCount: Int?
)
