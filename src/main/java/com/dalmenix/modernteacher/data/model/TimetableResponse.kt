package com.dalmenix.modernteacher.data.model

// ─── Timetable ────────────────────────────────────────────────────────────────

data class TimetableResponse(
    val success: Boolean,
    val timetable: Map<String, List<TimetablePeriod>>
)
