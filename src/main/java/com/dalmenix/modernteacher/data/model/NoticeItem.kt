/*
 * One notice with its text fields as strings; only type is nullable.
 */
package com.dalmenix.modernteacher.data.model

data class NoticeItem(
    val id: Int,
    val title: String,
    val description: String,
    val date: String,
    val type: String?
)
