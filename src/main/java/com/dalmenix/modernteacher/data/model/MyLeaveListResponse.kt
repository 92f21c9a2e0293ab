/*
 * Pairs a success flag with the MyLeaveItem entries from one reply.
 */
package com.dalmenix.modernteacher.data.model

data class MyLeaveListResponse(
    val success: Boolean,
    val leaves: List<MyLeaveItem>
)
