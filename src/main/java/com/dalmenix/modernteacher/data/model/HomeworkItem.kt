/*
 * Describes one row of a homework list, read from JSON.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is declared non-null, so the other fields may be null.
 */
data class HomeworkItem(
    val id: Int,
    @SerializedName("standard_section") val standardSection: String?,
    @SerializedName("subject_name") val subjectName: String?,
    val description: String?,
    val date: String?,
    @SerializedName("submission_date") val submissionDate: String?,
    val file: String?,
    val status: String?
)
