/*
 * Holds one student leave request parsed by Gson, with snake_case JSON keys mapped onto camelCase
 * properties through SerializedName.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * Dates stay raw strings; standard, remarks, avatar and comments are nullable, and comments
 * defaults to null.
 */
data class StudentLeaveItem(
    val id: Int,
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String,
    val standard: String?,
    @SerializedName("from_date") val fromDate: String,
    @SerializedName("to_date") val toDate: String,
    val reason: String,
    val status: String,
    val remarks: String?,
    val avatar: String?,
    val comments: String? = null
)
