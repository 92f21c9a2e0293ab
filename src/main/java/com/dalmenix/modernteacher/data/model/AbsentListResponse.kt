/*
 * Server reply that wraps the absent students; absentList may be null.
 */
package com.dalmenix.modernteacher.data.model

data class AbsentListResponse(
    val absentList: List<AbsentStudentDetail>?
)
