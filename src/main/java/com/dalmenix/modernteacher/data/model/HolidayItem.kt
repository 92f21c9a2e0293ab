package com.dalmenix.modernteacher.data.model

// Holidays
data class HolidayItem(
    val id: Int, val title: String, val date: String, val description: String?
)
