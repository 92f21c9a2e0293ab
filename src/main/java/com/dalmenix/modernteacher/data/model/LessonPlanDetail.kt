/*
 * Holds a full lesson plan; objectives and resources may be null, and the other fields are
 * non-null.
 */
package com.dalmenix.modernteacher.data.model

data class LessonPlanDetail(
    val id: Int,
    val subject: String,
    val topic: String,
    val content: String,
    val objectives: String?,
    val resources: String?
)
