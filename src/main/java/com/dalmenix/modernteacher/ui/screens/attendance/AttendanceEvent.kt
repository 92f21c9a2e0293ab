/*
 * Names the two session choices. Because the interface is sealed, a when over these objects can be
 * exhaustive without an else.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

/**
 * What the attendance screen's session chips send to AttendanceViewModel.onEvent.
 */
sealed interface AttendanceEvent {
    object SelectForeNoonSession : AttendanceEvent
    object SelectAfterNoonSession : AttendanceEvent
}
