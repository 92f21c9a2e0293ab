/*
 * One absent student as the server reports it; the JSON keys student_id and student_name map to
 * the camel-case fields.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class AbsentStudentDetail(
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String?,
    val avatar: String?,
    val roll_number: String?,
    val reason: String?,
    val remarks: String?
)
