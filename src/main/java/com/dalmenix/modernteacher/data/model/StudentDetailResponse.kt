/*
 * Models a student detail reply parsed by Gson; student may be null.
 */
package com.dalmenix.modernteacher.data.model

data class StudentDetailResponse(
    val success: Boolean,
    val message: String,
    val student: Student?
)
