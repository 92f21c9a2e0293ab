package com.dalmenix.modernteacher.ui.screens.timetable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun TimetableScreen(
    onNavigateBack: () -> Unit
) {
    Text("TimetableScreen")
}
