/*
 * One leave entry from a leave list, with fields filled in by Gson.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * Dates stay raw strings; reason, leave type, session and remarks are nullable.
 */
data class MyLeaveItem(
    val id: Int,
    @SerializedName("from_date") val fromDate: String,
    @SerializedName("to_date") val toDate: String,
    @SerializedName("reason_name") val reasonName: String?,
    @SerializedName("leave_type_name") val leaveTypeName: String?,
    val session: String?,
    val status: String,
    val remarks: String?
)
