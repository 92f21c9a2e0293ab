/*
 * Pairs the success flag with one homework submission returned in the reply.
 */
package com.dalmenix.modernteacher.data.model

data class StudentSubmittedResponse(
    val success: Boolean,
    val submission: HomeworkSubmission
)
