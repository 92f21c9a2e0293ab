/*
 * Pairs a success flag with a message text for a student deletion.
 */
package com.dalmenix.modernteacher.data.model

data class DeleteStudentResponse(
    val success: Boolean,
    val message: String
)
