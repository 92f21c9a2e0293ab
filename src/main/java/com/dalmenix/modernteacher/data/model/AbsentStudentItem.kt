package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * One student in an attendance submission; reason is the absent reason id, null when present.
 */
data class AbsentStudentItem(
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("standardLink_id") val standardLinkId: Int,
    @SerializedName("student_name") val studentName: String,
    val reason: Int?,
    @SerializedName("reason_name") val reasonName: String?
)
