/*
 * Models a reply with a success flag and two lists, read from the JSON keys leave_types and
 * reasons.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class LeaveTypeResponse(
    val success: Boolean,

    @SerializedName("leave_types")
    val leaveTypes: List<LeaveType>,

    @SerializedName("reasons")
    val reasons: List<AbsentReason>
)
