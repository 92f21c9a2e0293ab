/*
 * Wraps a student list reply; students is nullable, so callers must handle its absence.
 */
package com.dalmenix.modernteacher.data.model

data class StudentListResponse(
    val success: Boolean,
    val message: String,
    val students: List<Student>?
)
