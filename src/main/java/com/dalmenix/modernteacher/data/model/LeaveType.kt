/*
 * Pairs a leave type's numeric id with its title string.
 */
package com.dalmenix.modernteacher.data.model

data class LeaveType(
    val id: Int,
    val title: String
)
