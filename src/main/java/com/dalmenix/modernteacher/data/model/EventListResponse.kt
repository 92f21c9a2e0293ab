/*
 * Pairs a success flag with a list of EventItem records.
 */
package com.dalmenix.modernteacher.data.model

data class EventListResponse(
    val success: Boolean,
    val events: List<EventItem>
)
