/*
 * Models a reply with a success flag; its lesson_plan JSON object is mapped onto the details
 * property.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class LessonPlanDetailResponse(
    val success: Boolean,

    @SerializedName("lesson_plan")
    val details: LessonPlanDetail
)
