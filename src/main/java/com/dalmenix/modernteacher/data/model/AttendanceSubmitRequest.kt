/*
 * Request body submitting one class's attendance for a date and session.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * The present list defaults to empty, so callers may send only absentees.
 */
data class AttendanceSubmitRequest(
    @SerializedName("Standardlinkid") val standardLinkId: Int,
    @SerializedName("Session") val session: String,
    @SerializedName("Date") val date: String,
    @SerializedName("AbsentList") val absentList: List<AbsentStudentItem>,
    @SerializedName("PresentList") val presentList: List<AbsentStudentItem> = emptyList()
)
