/*
 * Bundles class links, students, absence reasons and forenoon/afternoon taken flags; every field
 * is nullable.
 */
package com.dalmenix.modernteacher.data.model

data class AttendanceListResponse(
    val standardlist: List<StandardLink>?,
    val studentlist: List<StudentAttendance>?,
    val absentReasonlist: List<AbsentReason>?,
    val attendance_taken_forenoon: Boolean?,
    val attendance_taken_afternoon: Boolean?
)
