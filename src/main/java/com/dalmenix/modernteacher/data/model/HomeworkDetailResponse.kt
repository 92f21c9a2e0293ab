/*
 * Wraps a single-homework reply: a success flag, an optional message and an optional record.
 */
package com.dalmenix.modernteacher.data.model

data class HomeworkDetailResponse(
    val success: Boolean,
    val message: String?,
    val homework: HomeworkDetail?
)
