/*
 * Carries the reply to a student update, with the student nullable when none is returned.
 */
package com.dalmenix.modernteacher.data.model

data class UpdateStudentResponse(
    val success: Boolean,
    val message: String,
    val student: Student?
)
