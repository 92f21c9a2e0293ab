/*
 * Pairs a success flag with the NoticeItem list from one reply.
 */
package com.dalmenix.modernteacher.data.model

data class NoticeListResponse(
    val success: Boolean,
    val notices: List<NoticeItem>
)
