/*
 * Models a reply with a success flag and the lesson plan summaries read from the lesson_plans JSON
 * key.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class LessonPlanResponse(
    val success: Boolean,

    @SerializedName("lesson_plans")
    val lessonPlans: List<LessonPlanItem>
)
