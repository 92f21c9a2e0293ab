/*
 * Holds a summary row of a lesson plan, with its date and status kept as plain strings.
 */
package com.dalmenix.modernteacher.data.model

data class LessonPlanItem(
    val id: Int,
    val subject: String,
    val topic: String,
    val date: String,
    val status: String
)
