/*
 * Wraps a single flag saying whether attendance has already been taken.
 */
package com.dalmenix.modernteacher.data.model

data class AttendanceStatusResponse(
    val taken: Boolean
)
