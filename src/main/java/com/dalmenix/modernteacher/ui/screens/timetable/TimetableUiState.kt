/*
 * Immutable snapshot of what the timetable screen shows; the defaults describe an idle, empty
 * screen without an error.
 */
package com.dalmenix.modernteacher.ui.screens.timetable

import com.dalmenix.modernteacher.data.model.HolidayItem
import com.dalmenix.modernteacher.data.model.TimetablePeriod

data class TimetableUiState(
    val isLoading: Boolean = false,
    val timetable: Map<String, List<TimetablePeriod>> = emptyMap(),
    val holidays: List<HolidayItem> = emptyList(),
    val error: String? = null
)
