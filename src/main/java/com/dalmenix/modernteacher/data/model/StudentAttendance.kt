/*
 * Models a student's attendance row parsed by Gson, with optional attendance records.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class StudentAttendance(
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("standardLink_id") val standardLinkId: Int,
    val avatar: String?,
    val roll_number: String?,
    val attendance: List<AttendanceRecord>?
)
