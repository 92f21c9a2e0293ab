/*
 * Models a reply with a success flag, a total count and the submissions list.
 */
package com.dalmenix.modernteacher.data.model

data class HomeworkSubmissionsResponse(
    val success: Boolean,
    val total: Int,
    val submissions: List<HomeworkStudentSubmission>
)
