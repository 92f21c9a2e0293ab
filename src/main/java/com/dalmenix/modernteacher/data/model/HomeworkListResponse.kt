/*
 * Wraps the list reply, reading the JSON key data into homeworks.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class HomeworkListResponse(
    val success: Boolean,
    @SerializedName("data") val homeworks: List<HomeworkItem>
)
