/*
 * One event record whose date is plain text and whose location may be null.
 */
package com.dalmenix.modernteacher.data.model

data class EventItem(
    val id: Int,
    val title: String,
    val description: String,
    val date: String,
    val location: String?
)
