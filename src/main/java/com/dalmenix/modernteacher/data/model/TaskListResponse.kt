/*
 * Pairs the success flag with a non-null list of task entries from the reply.
 */
package com.dalmenix.modernteacher.data.model

data class TaskListResponse(
    val success: Boolean,
    val tasks: List<TaskItem>
)
