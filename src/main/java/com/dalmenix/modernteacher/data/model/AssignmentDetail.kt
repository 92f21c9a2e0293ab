/*
 * Holds one assignment's full record; @SerializedName binds the snake_case JSON keys, including
 * the mixed-case standardLink_id, to camelCase properties, and every field except id is nullable.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class AssignmentDetail(
    val id: Int,
    @SerializedName("standard_section") val standardSection: String?,
    @SerializedName("standardLink_id") val standardLinkId: Int?,
    @SerializedName("subject_name") val subjectName: String?,
    @SerializedName("subject_id") val subjectId: Int?,
    val title: String?,
    val description: String?,
    val marks: String?,
    @SerializedName("assigned_date") val assignedDate: String?,
    @SerializedName("submission_date") val submissionDate: String?,
    val attachment: String?,
    val status: String?
)
