/*
 * One task entry: the JSON to_do_list key becomes description, task_date stays a raw string, and
 * reminder and assignee may be null.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class TaskItem(
    val id: Int,
    val title: String,
    @SerializedName("to_do_list") val description: String,
    @SerializedName("task_date") val taskDate: String,
    val status: String,
    val reminder: String?,
    val assignee: String?
)
