/*
 * Holds one row of an assignment list, a subset of AssignmentDetail without the standard-link and
 * subject IDs.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class AssignmentItem(
    val id: Int,
    @SerializedName("standard_section") val standardSection: String?,
    @SerializedName("subject_name") val subjectName: String?,
    val title: String?,
    val description: String?,
    val marks: String?,
    @SerializedName("assigned_date") val assignedDate: String?,
    @SerializedName("submission_date") val submissionDate: String?,
    val file: String?,
    val status: String?
)
