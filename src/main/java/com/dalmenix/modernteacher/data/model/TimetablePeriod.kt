/*
 * One timetable slot read by Gson; standard_section maps to standardSection.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class TimetablePeriod(
    val subject: String,
    val time: String,
    @SerializedName("standard_section") val standardSection: String
)
