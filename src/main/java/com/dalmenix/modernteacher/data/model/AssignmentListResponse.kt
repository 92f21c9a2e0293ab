/*
 * Reads the list of AssignmentItem rows from the data key into assignments.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class AssignmentListResponse(
    val success: Boolean,
    @SerializedName("data") val assignments: List<AssignmentItem>
)
