/*
 * One exam record; Gson reads snake_case JSON keys into these fields, and date may be null.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class ExamItem(
    val id: Int,
    @SerializedName("exam_name") val examName: String,
    val date: String?,
    @SerializedName("schedule_id") val scheduleId: Int
)
