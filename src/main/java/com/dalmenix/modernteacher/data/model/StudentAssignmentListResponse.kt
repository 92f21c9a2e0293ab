/*
 * Models a reply listing submissions; Gson matches JSON keys to property names.
 */
package com.dalmenix.modernteacher.data.model

data class StudentAssignmentListResponse(
    val success: Boolean,
    val submissions: List<StudentAssignmentSubmission>
)
