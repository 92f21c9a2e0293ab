/*
 * One attendance entry for a date and session; other fields are nullable.
 */
package com.dalmenix.modernteacher.data.model

data class AttendanceRecord(
    val id: Int?,
    val date: String,
    val session: String,
    val status: Int?,
    val reason: String?,
    val remarks: String?
)
