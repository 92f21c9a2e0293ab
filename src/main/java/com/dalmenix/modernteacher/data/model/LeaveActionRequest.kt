/*
 * Holds a single non-null comments string for a leave action.
 */
package com.dalmenix.modernteacher.data.model

data class LeaveActionRequest(
    val comments: String
)
