/*
 * Wraps one AssignmentDetail, read from the data key into assignment, which is null when absent.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class AssignmentDetailResponse(
    val success: Boolean,
    val message: String?,
    @SerializedName("data") val assignment: AssignmentDetail?
)
